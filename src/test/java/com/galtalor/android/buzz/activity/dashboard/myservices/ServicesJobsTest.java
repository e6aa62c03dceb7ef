/*
 * Drives the dashboard's services area end to end under Robolectric: offers, card payment,
 * recording, invoices and the partner services. Each test seeds the account through
 * CloudStandIn.control, either as a JSON "merge" or as a failure "modes" switch, then signs in
 * through AppTestSupport and taps through the screens. It then checks both the visible views and
 * the plan or services JSON read back with bundle(). The private helpers chain into one another:
 * openServices signs in lazily and opens the services menu, and selectOffer, checkoutOffer,
 * openRecording, openInvoices and openProMonitoring all build on it, while browse plays the
 * payment pages. The dash field is shared by the helpers within one test, while storage is static
 * and kept for the whole run.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import static com.galtalor.android.buzz.AppTestSupport.bundle;
import static com.galtalor.android.buzz.AppTestSupport.current;
import static com.galtalor.android.buzz.AppTestSupport.idleFor;
import static com.galtalor.android.buzz.AppTestSupport.lastRequest;
import static com.galtalor.android.buzz.AppTestSupport.next;
import static com.galtalor.android.buzz.AppTestSupport.shows;
import static com.galtalor.android.buzz.AppTestSupport.tap;
import static com.galtalor.android.buzz.AppTestSupport.texts;
import static com.galtalor.android.buzz.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtalor.android.buzz.AppTestSupport;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.dashboard.axa.AxaAssistanceFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaAddressFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaEditAddressFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaHomeFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaSetupActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaSetupSuccessFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaSetupUsersFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cops.CopsAddressFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cops.CopsAuthoritySetupFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cops.CopsContactSetupFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cops.CopsHomeFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cops.CopsSetupSuccessFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cvr.CVRConfigFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.cvr.CVRMarketingFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.invoice.InvoicesFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.sotel.SotelContactEditFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.sotel.SotelContactSetupFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.sotel.SotelEditAddressFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.sotel.SotelHomeFragment;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cloud.CloudStandIn;

/** The services area (offers, payment, recording, invoices, partner services) run from the dashboard against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    /**
     * The dashboard every helper acts on. A test may set it by signing in as another account
     * before calling openServices, which then reuses it instead of signing in the default account.
     */
    private DashboardActivity dash;
    /** The phone's storage: one for the run, as the app's file provider keeps the storage it first saw. */
    private static java.nio.file.Path storage;

    /**
     * Runs before each test. Each test's own merges come after this reset, so a merge placed
     * before signIn or openServices shapes what the app reads when those screens load.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @After
    public void tearDown() {
        AppTestSupport.finishAll();
    }

    // ---- jobs ------------------------------------------------------------------------------------

    @Test
    public void currentOfferAndServices() throws Exception {
        // dash is still null here, so openServices signs in the default account. On the free
        // "Essential" offer, recording and invoices are expected to be shown, while the emergency
        // row and the card cell stay hidden.
        openServices();
        assertEquals("Essential", text(dash, R.id.current_offer_name));
        assertEquals(dash.getString(R.string.services_status_free), text(dash, R.id.current_offer_desc));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.current_services_cvr).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.invoice_container).getVisibility());
        assertEquals(View.GONE, dash.findViewById(R.id.container_current_services_emergency).getVisibility());
        assertEquals(View.GONE, dash.findViewById(R.id.change_card_cell).getVisibility()); // free offer: no card
    }

    @Test
    public void familyMemberSeesNoOfferAndTheCommunityServices() throws Exception {
        // Signing in as the family account before openServices makes the helper reuse this
        // dashboard rather than sign in the default one.
        dash = (DashboardActivity) AppTestSupport.signIn("sam@example.com", "Family123!");
        openServices();
        assertEquals(View.GONE, dash.findViewById(R.id.current_offer_container).getVisibility());
        assertEquals(View.GONE, dash.findViewById(R.id.current_services_cvr).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.container_current_services_none).getVisibility());
    }

    @Test
    public void communityServicesOfAnOfferWithoutEmergencyOrProMonitoring() throws Exception {
        // The merge runs before sign-in, so the plan that the services screen reads already has
        // both the emergency and the pro monitoring statuses set to null.
        merge("{\"plan\":{\"emergency_status\":null,\"pro_monitoring_status\":null}}");
        dash = (DashboardActivity) AppTestSupport.signIn("sam@example.com", "Family123!");
        openServices();
        assertEquals(View.GONE, dash.findViewById(R.id.container_current_services_emergency).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.container_current_services_none).getVisibility());
    }

    @Test
    public void changeOfferFailsUnpaidAndSucceedsOncePaid() throws Exception {
        // First attempt, with no payment arranged: browse loads the payment URL, and the test
        // expects the failure fragment while the plan code stays "essential".
        ServicesActivity pay = checkoutOffer("secure");
        browse(pay, R.id.services_pay_webview);
        assertTrue(current(pay) instanceof FailChangeOfferFragment);
        assertEquals("essential", plan().get("code").getAsString());

        pay = checkoutOffer("secure");
        // Sending an empty "pay" control before browsing makes this second payment page succeed,
        // after which the plan code reads "secure".
        CloudStandIn.control("pay", "{}");
        browse(pay, R.id.services_pay_webview);
        assertTrue(current(pay) instanceof SuccessChangeOfferFragment);
        assertEquals("secure", plan().get("code").getAsString());
        closeSuccess(pay); // it brings emergency assistance: its partner's screen opens, its row is available
        // closeSuccess has already finished the success activity; the intent it started on closing
        // is expected to target AxaSetupActivity.
        assertEquals(AxaSetupActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // openServices reuses dash, so it only reopens the services menu on the same dashboard.
        // The description must then quote the plan's end_term, formatted by
        // ServicesUtils.processDate with false.
        openServices();
        assertEquals(dash.getString(R.string.services_status_active, ServicesUtils.processDate(plan().get("end_term").getAsString(), false)),
                text(dash, R.id.current_offer_desc));   // It renews a month after its purchase
        assertEquals(View.VISIBLE, dash.findViewById(R.id.container_current_services_emergency).getVisibility());
        assertEquals(View.GONE, dash.findViewById(R.id.pic_current_services_emergency_desc).getVisibility());
    }

    @Test
    public void freeOfferIsSelectedWithoutPayment() throws Exception {
        // Starts from a paid "Secure" plan priced 999 with emergency shown, so picking "essential"
        // is a move down to a free offer.
        merge("{\"plan\":{\"code\":\"secure\",\"name\":\"Secure\",\"price\":999,\"emergency_status\":{\"available\":true,\"displayed\":true}}}");
        openServices();
        SelectOfferActivity select = selectOffer();
        pickOffer(select, "essential");
        // For a free offer the free validate button is the one checked, and it carries the plain
        // select label rather than a payment label.
        assertEquals(select.getString(R.string.subscription_offer_bt_select), text(select, R.id.btn_validate_offer_free));
        tap(select.findViewById(R.id.btn_validate_offer_free));
        ServicesActivity done = (ServicesActivity) next(select, 10000);
        assertTrue(current(done) instanceof SuccessChangeOfferFragment);
        assertEquals("essential", plan().get("code").getAsString());
        assertFalse(plan().getAsJsonObject("cvr_status").get("available").getAsBoolean()); // no recording chosen
        closeSuccess(done); // it brings no emergency assistance: no partner's screen, its row asks for an upgrade
        // A null next started activity means closing the success screen launched nothing.
        assertEquals(null, shadowOf(done).getNextStartedActivity());
        openServices();
        assertEquals(dash.getString(R.string.services_upgrade_for_service), text(dash, R.id.pic_current_services_emergency_desc));
    }

    @Test
    public void cancelPendingUnsubscription() throws Exception {
        // A plan in "cancelling" status shows a warning on the services screen. On the offers
        // screen, the validate button then reads as aborting the cancellation.
        merge("{\"plan\":{\"status\":\"cancelling\",\"end_term\":\"2030-01-31T00:00:00+00:00\"}}");
        openServices();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.current_offer_warning).getVisibility());
        SelectOfferActivity select = selectOffer();
        assertEquals(select.getString(R.string.subscription_offer_bt_abort_cancelling), text(select, R.id.btn_validate_offer));
        click(select, R.id.btn_validate_offer);
        ServicesActivity done = (ServicesActivity) next(select, 10000);
        assertTrue(current(done) instanceof SuccessChangeOfferFragment);
        // Aborting goes through with no payment page and turns the plan's status back to "active".
        assertEquals("active", plan().get("status").getAsString());
    }

    @Test
    public void updateCardThroughThePaymentPage() throws Exception {
        String valid = (java.time.Year.now().getValue() + 1) + "-12-31T00:00:00+00:00";   // not near its expiry: no warning
        merge("{\"plan\":{\"price\":599,\"card_expires_at\":\"" + valid + "\"}}");
        openServices();
        assertEquals(View.GONE, dash.findViewById(R.id.change_card_warning).getVisibility());
        // Tapping the card cell keeps the dashboard and swaps in a WebViewFragment rather than
        // starting an activity. That is why the wait checks the dashboard's current fragment.
        click(dash, R.id.change_card_cell);
        waitUntil("the payment page", 10000, () -> current(dash) instanceof WebViewFragment);
        CloudStandIn.control("pay", "{}");
        browse(dash, R.id.services_pay_webview);
        // After a paid page the dashboard is back on CurrentServicesFragment, and the stored card
        // expiry must differ from the seeded one.
        assertTrue(current(dash) instanceof CurrentServicesFragment);
        assertFalse(plan().get("card_expires_at").getAsString().equals(valid));
    }

    @Test
    public void cardNearItsExpiryIsWarned() throws Exception {
        // The seeded expiry already lies in the past, so both the warning and the card description
        // must be visible.
        merge("{\"plan\":{\"price\":599,\"card_expires_at\":\"2020-01-31T00:00:00+00:00\"}}");
        openServices();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.change_card_warning).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.pic_change_card_desc).getVisibility());
    }

    @Test
    public void configureRecordingPerCameraAndPay() throws Exception {
        // Seeds a "plus" plan priced 599 with recording at a 1-day span. Choosing the 7-day span
        // then costs money, so a payment page appears before the success screen.
        merge("{\"plan\":{\"code\":\"plus\",\"name\":\"Plus\",\"price\":599,\"cvr_status\":{\"cvr_span\":1}}}");
        ServicesActivity cvr = recordingSpan(R.string.services_cvr_span_7);
        waitUntil("the payment page", 10000, () -> current(cvr) instanceof WebViewFragment);
        CloudStandIn.control("pay", "{}");
        browse(cvr, R.id.services_pay_webview);
        assertTrue(current(cvr) instanceof SuccessChangeOfferFragment);
        // lastRequest gives the body of the last checkout POST for the site, and its "params"
        // carry the chosen options. The first option's first camera must be "d-cam".
        JsonObject checkout = lastRequest("POST /v3/site/s-home/plan/checkout").getAsJsonObject("params");
        assertEquals("d-cam", checkout.getAsJsonArray("options").get(0).getAsJsonObject().getAsJsonArray("cameras").get(0).getAsString());
        JsonObject recording = plan().getAsJsonObject("cvr_status");
        // After payment the stored span is 7 and the first camera is priced 599, the same figure
        // the configuration screen shows for 7 days.
        assertEquals(7, recording.get("cvr_span").getAsInt());
        assertEquals(599, recording.getAsJsonArray("cameras").get(0).getAsJsonObject().get("price").getAsInt());
    }

    @Test
    public void oneDayRecordingOfTheFirstCameraIsIncluded() throws Exception {
        // With the default plan, a 1-day span goes straight to the success screen with no payment
        // page, and the first camera's price stays 0.
        ServicesActivity cvr = recordingSpan(R.string.services_cvr_span_1);
        waitUntil("the success screen", 10000, () -> current(cvr) instanceof SuccessChangeOfferFragment); // nothing to pay
        JsonObject recording = plan().getAsJsonObject("cvr_status");
        assertEquals(1, recording.get("cvr_span").getAsInt());
        assertEquals(0, recording.getAsJsonArray("cameras").get(0).getAsJsonObject().get("price").getAsInt());
    }

    @Test
    public void cameraSwitchedOnWhenNoneRecordsIsPricedAsTheFirst() throws Exception {
        // One camera, seeded as not recording with price 0, so no camera records yet when the test
        // switches it on.
        merge("{\"plan\":{\"cvr_status\":{\"cameras\":[{\"device_id\":\"d-cam\",\"camera_name\":\"Living room camera\",\"cvr_active\":false,\"price\":0}]}}}");
        ServicesActivity cvr = openRecording();
        tapRecordingRow(cvr, "Living room camera");
        // Expected text: the price_total string, a space, then price_per_month filled with
        // ServicesUtils.getFormattedPrice(599, "EUR"). A camera switched on when none records must
        // cost 599, as a first camera at 7 days does, not 0.
        assertEquals(cvr.getString(R.string.price_total) + " " + cvr.getString(R.string.price_per_month, ServicesUtils.getFormattedPrice(599, "EUR")),
                text(cvr, R.id.cvr_price_total));   // 7 days for the first camera, as the checkout charges it
    }

    @Test
    public void recordingMarketingLeadsToTheOffers() throws Exception {
        // With recording unavailable, the recording row opens a ServicesActivity on
        // CVRMarketingFragment. Its button then leads to SelectOfferActivity.
        merge("{\"plan\":{\"cvr_status\":{\"available\":false}}}");
        openServices();
        click(dash, R.id.current_services_cvr);
        ServicesActivity market = (ServicesActivity) next(dash, 10000);
        assertTrue(current(market) instanceof CVRMarketingFragment);
        click(market, R.id.btn_cvr);
        assertTrue(next(market, 10000) instanceof SelectOfferActivity);
    }

    @Test
    public void invoicesListAndOpenOne() throws Exception {
        // openInvoices mounts the storage and grants the write permission. openInvoice(1) taps the
        // first invoice, since row 0 is the site, and returns the intent of the viewer it starts.
        openInvoices();
        Intent open = openInvoice(1);
        assertEquals("application/pdf", open.getType());
        // The file is expected in Download/Galtalor/Home under the storage root. The intent's data
        // Uri must end with the file's name, and the file's bytes must start with the PDF header.
        java.nio.file.Path pdf = storage.resolve("Download/Galtalor/Home/Galtalor-2024-04-01-inv-2024-002.pdf");
        assertTrue(open.getData().toString().endsWith(pdf.getFileName().toString()));
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void twoInvoicesOfOneDayOpenEachTheirOwnPdf() throws Exception {
        // Two invoices paid on the same day, in the morning and in the evening. Each row must open
        // a file whose content names its own id.
        merge("{\"invoices\":[{\"invoice_id\":\"inv-am\",\"paid_on\":\"2024-04-01T08:00:00+00:00\",\"amount\":599,\"currency\":\"EUR\"},"
                + "{\"invoice_id\":\"inv-pm\",\"paid_on\":\"2024-04-01T18:00:00+00:00\",\"amount\":299,\"currency\":\"EUR\"}]}");
        openInvoices();
        java.nio.file.Path folder = storage.resolve("Download/Galtalor/Home");
        // Index 0 holds the site row, so the loop starts at 1. The evening invoice, "inv-pm", is
        // listed before "inv-am".
        String[] rows = {"the site", "inv-pm", "inv-am"};   // the latest invoice first
        for (int row = 1; row < rows.length; row++) {
            // The last path segment of the viewer's Uri is taken as the file name inside the
            // download folder.
            String name = openInvoice(row).getData().getLastPathSegment();
            assertTrue(new String(java.nio.file.Files.readAllBytes(folder.resolve(name)), StandardCharsets.ISO_8859_1).contains("(Invoice " + rows[row] + ")"));
        }
    }

    @Test
    public void emergencyAssistanceSetUpThroughAddressAndUsers() throws Exception {
        // Emergency assistance is offered, but the partner service is still "incomplete", so its
        // row leads through marketing and set-up.
        merge("{\"plan\":{\"emergency_status\":{\"available\":true,\"displayed\":true}},\"services\":{\"axa\":{\"status\":\"incomplete\"}}}");
        openServices();
        // The first tap opens a marketing screen, which the test closes with toolbar_back. The
        // second tap on the same row opens a screen whose btn_axa starts the address step.
        click(dash, R.id.container_current_services_emergency);
        GaltalorActivity marketing = (GaltalorActivity) next(dash, 10000);
        click(marketing, R.id.toolbar_back);   // the marketing screen's Close leaves it
        assertTrue(marketing.isFinishing());
        click(dash, R.id.container_current_services_emergency);
        GaltalorActivity axa = (GaltalorActivity) next(dash, 10000);
        click(axa, R.id.btn_axa);
        assertTrue(current(axa) instanceof AxaAddressFragment);
        // Opening the address editor and backing out returns to the address step. btn_next then
        // moves to the users step, and btn_axa there submits the set-up.
        click(axa, R.id.address_edit);
        assertTrue(current(axa) instanceof AxaEditAddressFragment);
        click(axa, R.id.toolbar_back);
        assertTrue(current(axa) instanceof AxaAddressFragment);
        click(axa, R.id.btn_next);
        assertTrue(current(axa) instanceof AxaSetupUsersFragment);
        click(axa, R.id.btn_axa);
        waitUntil("the set-up success", 10000, () -> current(axa) instanceof AxaSetupSuccessFragment);
        // Set-up counts as done only once the stored status of the "axa" service reads "enabled".
        assertEquals("enabled", services().getAsJsonObject("axa").get("status").getAsString());
    }

    @Test
    public void runningEmergencyServiceOpensItsHomeThatDialsTheEmergencyPhone() throws Exception {
        // An enabled service opens straight to its home fragment, and the default account sees the
        // admin actions there.
        merge("{\"plan\":{\"emergency_status\":{\"available\":true,\"displayed\":true}},\"services\":{\"axa\":{\"status\":\"enabled\"}}}");
        openServices();
        click(dash, R.id.container_current_services_emergency);
        GaltalorActivity axa = (GaltalorActivity) next(dash, 10000);
        assertTrue(current(axa) instanceof AxaHomeFragment);
        assertEquals(View.VISIBLE, axa.findViewById(R.id.axa_admin_actions).getVisibility());
        click(axa, R.id.axa_call);
        // axa_call starts an activity whose data is the tel: Uri shown. toolbar_back then finishes
        // the whole activity rather than going back a step.
        assertEquals(Uri.parse("tel:+33100000000"), shadowOf(axa).getNextStartedActivity().getData());
        click(axa, R.id.toolbar_back);   // Close
        assertTrue(axa.isFinishing());
    }

    @Test
    public void callTheAssistanceLine() throws Exception {
        // The site's assistance number and its display form are seeded before sign-in. The menu
        // entry opens AxaAssistanceFragment inside the dashboard itself, with no new activity.
        merge("{\"site\":{\"axa_it_phone_number\":\"+33100000099\",\"axa_it_phone_number_displayed\":\"01 00 00 00 99\"}}");
        dash = (DashboardActivity) AppTestSupport.signIn();
        AppTestSupport.tapMenu(dash, R.id.menu_axa_assistance);
        idleFor(300);
        assertTrue(current(dash) instanceof AxaAssistanceFragment);
        click(dash, R.id.call_axa_assistance);
        Intent dial = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button must start an ACTION_DIAL intent carrying the seeded number as a tel:
        // Uri.
        assertEquals(Uri.parse("tel:+33100000099"), dial.getData());
    }

    @Test
    public void proMonitoringManagedAndDisabled() throws Exception {
        // openProMonitoring seeds an enabled "cops" service with a filled first contact. Its home
        // fragment is expected to show the active status in the subtitle.
        GaltalorActivity cops = openProMonitoring("cops", "enabled");
        assertTrue(current(cops) instanceof CopsHomeFragment);
        assertTrue(AppTestSupport.shows(cops.findViewById(R.id.cops_home_subtitle), cops.getString(R.string.offer_cops_status_active)));
        // Disabling asks for confirmation first. confirmDialog taps the dialog's positive button,
        // and the test then waits until the stored status reads "disabled".
        click(cops, R.id.btn_disable_cops);
        confirmDialog();
        waitUntil("the service disabled", 10000, () -> "disabled".equals(services().getAsJsonObject("cops").get("status").getAsString()));
    }

    @Test
    public void proMonitoringSetUpRefusesAContactWithoutPhoneThenCompletes() throws Exception {
        // An incomplete service is seeded with a null first contact, so the contact step starts
        // with no phone number.
        GaltalorActivity cops = openProMonitoring("cops", "incomplete");
        click(cops, R.id.btn_cops);
        assertTrue(current(cops) instanceof CopsAddressFragment);
        click(cops, R.id.btn_next);
        assertTrue(current(cops) instanceof CopsContactSetupFragment);
        // Pressing next with no phone shows the provide-phone message, keeps the contact step and
        // leaves the stored status "incomplete".
        click(cops, R.id.btn_next);
        assertTrue(texts(cops).contains(cops.getString(R.string.offer_cops_authorities_provide_phone)));
        assertTrue(current(cops) instanceof CopsContactSetupFragment);
        assertEquals("incomplete", services().getAsJsonObject("cops").get("status").getAsString());

        click(cops, R.id.cops_phone_button); // the owner's phone isn't a US one: the phone screen gives one
        // The phone screen is started for a result. The test builds that activity itself from the
        // captured intent, types a national number and validates it.
        Intent ask = shadowOf(cops).getNextStartedActivity();
        Activity phone = AppTestSupport.start(ask);
        waitUntil("the phone field", 10000, () -> phone.findViewById(R.id.phone_national) != null);
        ((EditText) phone.findViewById(R.id.phone_national)).setText("2025550123");
        waitUntil("the validate button", 5000, () -> phone.findViewById(R.id.toolbar_validate).getVisibility() == View.VISIBLE);
        click(phone, R.id.toolbar_validate);
        // The framework does not deliver results between Robolectric activities, so the phone
        // screen's result code and intent are handed back to cops by hand.
        shadowOf(cops).receiveResult(ask, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        idleFor(300);
        ((EditText) cops.findViewById(R.id.cops_contact_select_passcode)).setText("1234");
        ((EditText) cops.findViewById(R.id.cops_contact_select_duresscode)).setText("5678");
        click(cops, R.id.btn_next);
        Spinner second = (Spinner) cops.findViewById(R.id.cops_contact_select_owner); // the second contact: none ("--", last)
        // getCount() - 1 selects the spinner's last entry, the "--" choice that leaves the second
        // contact empty.
        second.setSelection(second.getCount() - 1);
        idleFor(300);
        click(cops, R.id.btn_next);
        waitUntil("the authority step", 10000, () -> current(cops) instanceof CopsAuthoritySetupFragment);
        idleFor(1300); // the first listed authority is taken once its list settles
        click(cops, R.id.btn_next);
        waitUntil("the set-up success", 10000, () -> current(cops) instanceof CopsSetupSuccessFragment);
        JsonObject sent = services().getAsJsonObject("cops");
        assertEquals("enabled", sent.get("status").getAsString());
        JsonObject first = sent.getAsJsonObject("data").getAsJsonObject("contact1");
        // The first contact's fields are joined with spaces. The phone reads in international
        // form, so the typed "2025550123" must come back as "+12025550123".
        assertEquals("u-owner +12025550123 1234 5678", first.get("user_id").getAsString() + " " + first.get("phone").getAsString()
                + " " + first.get("pass_code").getAsString() + " " + first.get("duress_code").getAsString());
        // With "--" chosen, the second contact is sent as an object with no fields.
        assertEquals(0, sent.getAsJsonObject("data").getAsJsonObject("contact2").size());
        // The authority phone checked here is the one of the first listed authority, the one the
        // idle wait on the authority step lets the screen take.
        assertEquals("+33140000000", sent.getAsJsonObject("data").getAsJsonObject("authority").get("phone").getAsString());
        click(cops, R.id.navigation_button);   // Done closes the screen once the service has had time to settle
        // Ten seconds of simulated time on the main looper let the delayed close posted by Done
        // run before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertTrue(cops.isFinishing());
    }

    @Test
    public void proMonitoringSetUpStaysOnTheFirstContactWhenThePhoneTurns() throws Exception {
        GaltalorActivity cops = openProMonitoring("cops", "incomplete");
        click(cops, R.id.btn_cops);
        click(cops, R.id.btn_next);
        assertTrue(current(cops) instanceof CopsContactSetupFragment);
        // AppTestSupport.rotate returns the activity recreated in landscape, and the texts are
        // read from it. The first-contact form must still be the one shown after the turn.
        Activity turned = AppTestSupport.rotate("+land");
        idleFor(300);
        assertTrue(texts(turned).contains(turned.getString(R.string.offer_cops_first_contact_form)));
    }

    @Test
    public void secondContactTypedByHandOpensAsStoredAndTakesTheNamesOfTheUserChosenNext() throws Exception {
        // The second contact is seeded as typed by hand: names and phone, with no user_id.
        merge("{\"services\":{\"cops\":{\"data\":{\"contact1\":{\"pass_code\":\"1234\",\"duress_code\":\"5678\"},"
                + "\"contact2\":{\"first_name\":\"Jo\",\"last_name\":\"Doe\",\"phone\":\"+12025550199\",\"pass_code\":\"1111\",\"duress_code\":\"2222\"}}}}}");
        GaltalorActivity cops = openProMonitoring("cops", "enabled");
        click(cops, R.id.ll_btn_second_contact);
        // Opening that contact shows the stored last name "Doe".
        assertEquals("Doe", text(cops, R.id.cops_contact_select_lastname));
        Spinner who = (Spinner) cops.findViewById(R.id.cops_contact_select_owner);
        // The family user is chosen by its key through SpinnerArrayAdapter.findPositionByKey
        // rather than by position.
        who.setSelection(((SpinnerArrayAdapter) who.getAdapter()).findPositionByKey("u-family"));
        idleFor(300);
        ((EditText) cops.findViewById(R.id.cops_contact_select_passcode)).setText("3333");
        ((EditText) cops.findViewById(R.id.cops_contact_select_duresscode)).setText("4444");
        click(cops, R.id.toolbar_validate);
        waitUntil("the home screen", 10000, () -> current(cops) instanceof CopsHomeFragment);
        JsonObject second = services().getAsJsonObject("cops").getAsJsonObject("data").getAsJsonObject("contact2");
        // The saved contact must take that user's id and names, "Sam Martin", along with the newly
        // typed codes 3333 and 4444 in place of the stored ones.
        assertEquals("u-family Sam Martin 3333 4444", second.get("user_id").getAsString() + " " + second.get("first_name").getAsString()
                + " " + second.get("last_name").getAsString() + " " + second.get("pass_code").getAsString() + " " + second.get("duress_code").getAsString());
    }

    @Test
    public void proMonitoringContactRefusedByTheCloudCanBeEditedAndSavedAgain() throws Exception {
        // Only the first contact's codes are seeded; openProMonitoring merges the contact's names
        // and phone on top.
        merge("{\"services\":{\"cops\":{\"data\":{\"contact1\":{\"pass_code\":\"1234\",\"duress_code\":\"5678\"}}}}}");
        GaltalorActivity cops = openProMonitoring("cops", "enabled");
        click(cops, R.id.ll_btn_first_contact);
        saveFailsThenSucceeds(cops, R.id.cops_contact_select_passcode);
        waitUntil("the home screen", 10000, () -> current(cops) instanceof CopsHomeFragment);
        // Only the passcode of the second save, 4444, ends up stored; the refused 3333 must not
        // be.
        assertEquals("4444", services().getAsJsonObject("cops").getAsJsonObject("data").getAsJsonObject("contact1").get("pass_code").getAsString());
    }

    @Test
    public void proMonitoringSiteNameEditIsSaved() throws Exception {
        GaltalorActivity cops = openProMonitoring("cops", "enabled");
        click(cops, R.id.ll_btn_change_address);
        ((EditText) cops.findViewById(R.id.edit_name)).setText("Beach house");
        click(cops, R.id.toolbar_validate);
        waitUntil("the home screen", 10000, () -> current(cops) instanceof CopsHomeFragment);
        assertEquals("Beach house", AppTestSupport.site().get("name").getAsString());
    }

    @Test
    public void communitySecondContactRefusedByTheCloudCanBeEditedAndSavedAgain() throws Exception {
        // The second contact is linked to the family user, who then signs in and edits it.
        merge("{\"services\":{\"cops\":{\"data\":{\"contact1\":{\"pass_code\":\"1234\",\"duress_code\":\"5678\"},\"contact2\":{\"user_id\":\"u-family\","
                + "\"first_name\":\"Sam\",\"last_name\":\"Martin\",\"phone\":\"+12025550188\",\"pass_code\":\"1111\",\"duress_code\":\"2222\"}}}}}");
        // Signing in as the family account before openProMonitoring makes its openServices reuse
        // this dashboard.
        dash = (DashboardActivity) AppTestSupport.signIn("sam@example.com", "Family123!");
        GaltalorActivity cops = openProMonitoring("cops", "enabled");
        click(cops, R.id.ll_btn_second_contact);
        saveFailsThenSucceeds(cops, R.id.cops_contact_select_passcode);
        waitUntil("the home screen", 10000, () -> current(cops) instanceof CopsHomeFragment);
        assertEquals("4444", services().getAsJsonObject("cops").getAsJsonObject("data").getAsJsonObject("contact2").get("pass_code").getAsString());
    }

    @Test
    public void secondProviderHomeAndSetUpSteps() throws Exception {
        // "sotel" takes the same path through openProMonitoring, with its own home fragment and
        // its own contact and address screens.
        GaltalorActivity sotel = openProMonitoring("sotel", "enabled");
        assertTrue(current(sotel) instanceof SotelHomeFragment);
        click(sotel, R.id.sotel_home_contact_1_container);
        assertTrue(current(sotel) instanceof SotelContactEditFragment);
        // Back on the address editor returns to home; toolbar_close then finishes the activity.
        click(sotel, R.id.toolbar_back);   // the seeded contact opens unchanged: only back shows
        click(sotel, R.id.sotel_home_change_address_container);
        assertTrue(current(sotel) instanceof SotelEditAddressFragment);
        click(sotel, R.id.toolbar_back);
        click(sotel, R.id.toolbar_close);
        assertTrue(sotel.isFinishing());
        // A second merge marks the service "incomplete", and the same dashboard opens its set-up.
        // btn_sotel, then btn_next, lead to the contact step.
        GaltalorActivity setUp = openProMonitoring("sotel", "incomplete");
        click(setUp, R.id.btn_sotel);
        click(setUp, R.id.btn_next);
        waitUntil("the contact step", 10000, () -> current(setUp) instanceof SotelContactSetupFragment);
    }

    @Test
    public void secondProviderContactRefusedByTheCloudCanBeEditedAndSavedAgain() throws Exception {
        GaltalorActivity sotel = openProMonitoring("sotel", "enabled");
        click(sotel, R.id.sotel_home_contact_1_container);
        saveFailsThenSucceeds(sotel, R.id.sotel_contact_select_passcode);
        waitUntil("the home screen", 10000, () -> current(sotel) instanceof SotelHomeFragment);
        assertEquals("4444", services().getAsJsonObject("sotel").getAsJsonObject("data").getAsJsonObject("contact1").get("pass_code").getAsString());
    }

    // ---- rules and error paths -------------------------------------------------------------------

    @Test
    public void checkoutRefusedByTheCloudShowsTheFailureScreenAndChangesNothing() throws Exception {
        // The failure mode is set before any screen opens, so the checkout call made on validate
        // is refused.
        CloudStandIn.control("modes", "{\"checkout\":\"fail\"}");
        openServices();
        SelectOfferActivity select = selectOffer();
        pickOffer(select, "secure");
        click(select, R.id.btn_validate_offer);
        // A refused checkout opens ServicesActivity on the failure fragment directly, with no
        // payment page, and the plan code stays "essential".
        ServicesActivity fail = (ServicesActivity) next(select, 10000);
        assertTrue(current(fail) instanceof FailChangeOfferFragment);
        assertEquals("essential", plan().get("code").getAsString());
    }

    @Test
    public void whileSubscribingServiceRowsOnlyExplain() throws Exception {
        // While the plan is "subscribing", service rows only show an explanation.
        merge("{\"plan\":{\"status\":\"subscribing\"}}");
        openServices();
        for (int row : new int[] {R.id.current_services_cvr, R.id.current_offer_cell}) {
            click(dash, row);
            assertTrue(texts(dash).contains(dash.getString(R.string.subscription_success_new_explain)));
            // Both the recording row and the offer cell, tapped in turn, must show the explain
            // text and start no activity.
            assertEquals(null, shadowOf(dash).getNextStartedActivity());
        }
    }

    @Test
    public void partnerSetUpStopsAtAnIncompleteAddress() throws Exception {
        // An empty zip code must stop the partner set-up at its address step.
        merge("{\"site\":{\"zip_code\":\"\"},\"plan\":{\"emergency_status\":{\"available\":true,\"displayed\":true}},\"services\":{\"axa\":{\"status\":\"incomplete\"}}}");
        openServices();
        click(dash, R.id.container_current_services_emergency);
        GaltalorActivity axa = (GaltalorActivity) next(dash, 10000);
        click(axa, R.id.btn_axa);
        click(axa, R.id.btn_next);
        // btn_next shows the bad-address message and keeps AxaAddressFragment current.
        assertTrue(texts(axa).contains(axa.getString(R.string.offer_cops_bad_address)));
        assertTrue(current(axa) instanceof AxaAddressFragment);
    }

    @Test
    public void partnerAddressOfASiteWithoutCountryIsShownAndRefused() throws Exception {
        // The site has a null country. The same seed turns on emergency assistance, so both
        // partners can be checked in one test.
        merge("{\"site\":{\"country\":null},\"plan\":{\"emergency_status\":{\"available\":true,\"displayed\":true}},\"services\":{\"axa\":{\"status\":\"incomplete\"}}}");
        GaltalorActivity cops = openProMonitoring("cops", "incomplete");
        click(cops, R.id.btn_cops);
        assertTrue(current(cops) instanceof CopsAddressFragment);
        click(cops, R.id.btn_next);
        assertTrue(texts(cops).contains(cops.getString(R.string.offer_cops_bad_address)));
        // The cops activity is left open, and the taps go to the dashboard behind it to open the
        // emergency partner.
        click(dash, R.id.container_current_services_emergency);
        GaltalorActivity axa = (GaltalorActivity) next(dash, 10000);
        click(axa, R.id.btn_axa);
        assertTrue(current(axa) instanceof AxaAddressFragment);
        // The null country is shown as an empty text on the AXA address screen.
        assertEquals("", text(axa, R.id.axa_country));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private void openServices() throws Exception {
        // Signs in the default account only when no test has set dash yet.
        if (dash == null) dash = (DashboardActivity) AppTestSupport.signIn();
        // Draining the queue of started activities means later getNextStartedActivity checks see
        // only what the test's own taps started.
        while (shadowOf(dash).getNextStartedActivity() != null) { /* what the dashboard opened at its start */ }
        AppTestSupport.tapMenu(dash, R.id.menu_services);
        idleFor(300);
        // Callers read the offer rows only after current_offer_screen exists and is visible.
        waitUntil("the services screen", 10000, () -> dash.findViewById(R.id.current_offer_screen) != null
                && dash.findViewById(R.id.current_offer_screen).getVisibility() == View.VISIBLE);
    }

    /** Services → invoices, with the phone's storage mounted and its use allowed. */
    private void openInvoices() throws Exception {
        // Opens the invoice cell and waits for at least three list rows, the site and two
        // invoices, before the storage is set up.
        openServices();
        click(dash, R.id.invoice_cell);
        waitUntil("the invoices", 10000, () -> current(dash) instanceof InvoicesFragment
                && ((ViewGroup) dash.findViewById(R.id.list_invoice)).getChildCount() >= 3); // the site, then its invoices
        // Created once and kept in a static field, so every test in the run writes under the same
        // root.
        if (storage == null) storage = java.nio.file.Files.createTempDirectory("storage"); // public folders inside
        // Both the storage root and the public directory point at the same folder, so a Download
        // path resolves inside the temporary directory.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(dash.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user allows it
    }

    /** Taps the invoice list's row at this index; gives what it opens. */
    private Intent openInvoice(int row) throws Exception {
        // Row 0 of the list is the site, so invoices start at index 1.
        AppTestSupport.tap(((ViewGroup) dash.findViewById(R.id.list_invoice)).getChildAt(row));
        // A one-slot array lets the polling lambda keep the intent it catches, since a local
        // captured by a lambda must be effectively final.
        Intent[] open = new Intent[1];
        waitUntil("the PDF viewer", 10000, () -> (open[0] = shadowOf(dash).getNextStartedActivity()) != null);
        return open[0];
    }

    private SelectOfferActivity selectOffer() throws Exception {
        click(dash, R.id.current_offer_cell);
        // The offer cell starts SelectOfferActivity, and the offers are usable only once the pager
        // layout becomes visible.
        SelectOfferActivity select = (SelectOfferActivity) next(dash, 10000);
        waitUntil("the offers", 10000, () -> select.findViewById(R.id.view_pager_layout).getVisibility() == View.VISIBLE);
        return select;
    }

    /** Offers screen → the offer with this code → checkout → the payment page. */
    private ServicesActivity checkoutOffer(String code) throws Exception {
        // Opens the services screen only on the first call. A second call in the same test selects
        // again from the dashboard it already has.
        if (dash == null) openServices();
        SelectOfferActivity select = selectOffer();
        pickOffer(select, code);
        click(select, R.id.btn_validate_offer);
        ServicesActivity pay = (ServicesActivity) next(select, 10000);
        // A paid offer must open the payment WebViewFragment right away, before browse plays the
        // page.
        assertTrue(current(pay) instanceof WebViewFragment);
        return pay;
    }

    /** Done on the success screen: the offer is read again after a while, then the screen closes. */
    private static void closeSuccess(ServicesActivity done) throws Exception {
        tap(done.findViewById(R.id.btn_done));
        // Ten seconds of simulated time let the delayed read of the offer run, and the wait then
        // checks that the screen finished.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        waitUntil("the screen closed", 10000, done::isFinishing);
    }

    private static void pickOffer(SelectOfferActivity select, String code) throws InterruptedException {
        ViewPager pager = ((com.ifttt.sparklemotion.SparkleViewPagerLayout) select.findViewById(R.id.view_pager_layout)).getViewPager();
        // The page index is the position of the offer with this code in ServicesContext's list of
        // available services. For example, "secure" at position 1 selects page 1.
        int page = 0;
        while (!code.equals(ServicesContext.getInstance().getAvailableServices().getServices().get(page).code)) page++;
        // Passing false jumps to the page without the smooth scroll.
        pager.setCurrentItem(page, false);
        idleFor(50);
    }

    /** Services → recording → the span option with this label → validate. */
    private ServicesActivity recordingSpan(int label) throws Exception {
        ServicesActivity cvr = openRecording();
        // The span label is resolved from its string resource, so the row is found by the same
        // text the screen shows.
        tapRecordingRow(cvr, cvr.getString(label));
        // Validation either opens the payment page or goes straight to success, and the caller
        // waits for whichever it expects.
        tap(cvr.findViewById(R.id.cvr_btn_validate_offer));
        idleFor(300);
        return cvr;
    }

    /** Services → recording. */
    private ServicesActivity openRecording() throws Exception {
        openServices();
        tap(dash.findViewById(R.id.current_services_cvr));
        ServicesActivity cvr = (ServicesActivity) next(dash, 10000);
        // The recording row of an offer that includes recording opens ServicesActivity on
        // CVRConfigFragment.
        assertTrue(current(cvr) instanceof CVRConfigFragment);
        idleFor(300);
        return cvr;
    }

    /** Taps the recording screen's row (a span option or a camera) that shows this text. */
    private static void tapRecordingRow(ServicesActivity cvr, String text) throws InterruptedException {
        // Rows are looked up inside the current fragment's recycler view. The first row showing
        // the text is tapped, and none is tapped if no row matches.
        ViewGroup rows = (ViewGroup) current(cvr).getView().findViewById(R.id.cvr_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) if (shows(rows.getChildAt(i), text)) { tap(rows.getChildAt(i)); break; }
        idleFor(300);
    }

    private GaltalorActivity openProMonitoring(String provider, String status) throws Exception {
        // For "enabled" the first contact is filled for user "u-owner"; otherwise it is null. For
        // example, ("cops", "incomplete") sets services.cops to a status of "incomplete" with a
        // data.contact1 of null.
        merge("{\"plan\":{\"pro_monitoring_status\":{\"available\":true,\"displayed\":true,\"warning\":false,\"provider\":\"" + provider
                + "\"}},\"services\":{\"" + provider + "\":{\"status\":\"" + status + "\",\"data\":{\"contact1\":"
                + ("enabled".equals(status) ? "{\"user_id\":\"u-owner\",\"first_name\":\"Alex\",\"last_name\":\"Martin\",\"phone\":\"+12025550123\"}" : "null")
                + "}}}}");
        openServices();
        // The pro monitoring row starts the provider's activity, which is then returned.
        click(dash, R.id.container_current_services_pro_monitoring);
        return (GaltalorActivity) next(dash, 10000);
    }

    /** Plays the web engine: fetches the page the WebView was asked to load and reports it as a browser would. */
    private static void browse(Activity a, int webViewId) throws Exception {
        WebView web = a.findViewById(webViewId);
        // The URL the app last asked the WebView to load is fetched for real over HTTP.
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int status = c.getResponseCode();
        String page;
        // Below 400 the body comes from the input stream, from 400 up from the error stream, so a
        // refused page is still read.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (status >= 400) {
            // An error status is reported to the WebViewClient as an HTTP error on the main frame,
            // with an empty body.
            shadowOf(web).getWebViewClient().onReceivedHttpError(web, new MainFrame(url), new WebResourceResponse("text/html", "utf-8", null));
        }
        // onPageFinished is called whatever the status, after any error report, in the order a
        // browser reports them.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The first title is taken lazily; a page holding a title of Paid is reported to the
        // WebChromeClient as "Paid".
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
        if (title.find()) shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        idleFor(100);
    }

    /**
     * Request handed to onReceivedHttpError. isForMainFrame returns true, so the error belongs to
     * the page itself rather than to one of its resources, and the request is a plain GET with no
     * headers.
     */
    private static final class MainFrame implements WebResourceRequest {
        private final String url;
        MainFrame(String url) { this.url = url; }
        @Override public Uri getUrl() { return Uri.parse(url); }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
    }

    private static void merge(String value) {
        // Wraps the JSON under "value". For example,
        // merge("{\"plan\":{\"status\":\"cancelling\"}}") sends a control body of
        // {"value":{"plan":{"status":"cancelling"}}}.
        CloudStandIn.control("merge", "{\"value\":" + value + "}");
    }

    private static JsonObject plan() {
        // Read fresh from bundle() on each call, so an assertion sees the state after the latest
        // request rather than a copy taken earlier.
        return bundle().getAsJsonObject("plan");
    }

    private static JsonObject services() {
        return bundle().getAsJsonObject("services");
    }

    private static void click(Activity a, int id) throws InterruptedException {
        // Each tap is followed by 300 ms of idling, so the work that tap posted runs before the
        // next step.
        AppTestSupport.tap(a.findViewById(id));
        idleFor(300);
    }

    /** A contact screen: passcode 3333 saved while the cloud refuses it, then 4444 typed and saved once it accepts. */
    private static void saveFailsThenSucceeds(Activity a, int passcode) throws InterruptedException {
        // Saves are refused while this mode is on.
        CloudStandIn.control("modes", "{\"service\":\"fail\"}");
        ((EditText) a.findViewById(passcode)).setText("3333");
        click(a, R.id.toolbar_validate);
        // The wait lasts until the latest dialog has closed, which is when the refused save has
        // come back.
        waitUntil("the save refused", 10000, () -> !ShadowDialog.getLatestDialog().isShowing());
        // A null mode lets saves through again before 4444 is typed over the refused 3333.
        CloudStandIn.control("modes", "{\"service\":null}");
        ((EditText) a.findViewById(passcode)).setText("4444");
        click(a, R.id.toolbar_validate);
    }

    private static void confirmDialog() throws InterruptedException {
        // The latest dialog is cast to MaterialDialog, and its positive action button is tapped.
        AppTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        idleFor(300);
    }

    private static String text(Activity a, int id) {
        // The view with this id is read as a TextView, and its text is returned as a plain String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
