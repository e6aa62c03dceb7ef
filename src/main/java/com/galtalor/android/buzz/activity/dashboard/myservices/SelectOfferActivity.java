/*
 * Shows the offers available for the current site in a pager and acts on the offer the user picks.
 * onPrepareView builds the screen and hides the pager; once a valid session exists, loadServices
 * fetches the offer list, keeps it here and in the shared ServicesContext, fills the pager and a
 * row of up to four slots, then opens the page of the requested or active offer. Paging updates
 * the action button and the slot highlights. Pressing a button may first ask for confirmation in a
 * popup, then opens a URL, cancels a pending unsubscription, opens the CVR screen or runs a
 * checkout. availableServices must be loaded before any page, button or index method runs.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ifttt.sparklemotion.SparkleMotion;
import com.ifttt.sparklemotion.SparkleViewPagerLayout;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.AvailableService;
import com.galtalor.android.buzz.core.dao.AvailableServicesList;
import com.galtalor.android.buzz.core.dao.Checkout;
import com.galtalor.android.buzz.core.dao.CheckoutResponse;
import com.galtalor.android.buzz.core.dao.CurrentService;
import com.galtalor.android.buzz.core.dao.CurrentServiceCVRStatus;
import com.galtalor.android.buzz.core.dao.CurrentServiceCameraStatus;
import com.galtalor.android.buzz.core.dao.ServicePrice;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

import org.json.JSONObject;

public class SelectOfferActivity extends GaltalorActivity {

    /**
     * Row of four tappable slots under the pager; slot i mirrors pager page i, so the row can show
     * at most four offers.
     */
    @BindView(R.id.container_bottom)
    LinearLayout mPageControl;
    @BindView(R.id.view_pager_layout)
    SparkleViewPagerLayout mPagerLayout;
    private SparkleMotion sparkleMotion;
    /**
     * Offer list from the last successful load, null until then; every page, button and index
     * method reads it, so none of them may run before loadServices succeeds.
     */
    private AvailableServicesList availableServices;
    @BindView(R.id.progress)
    ProgressWheel mProgress;
    @BindView(R.id.btn_validate_offer)
    Button mOfferButton;
    @BindView(R.id.btn_validate_offer_free)
    Button mOfferButtonFree;
    @BindView(R.id.txt_btn_offer)
    TextView mOfferTxt;
    @BindView(R.id.page_control_0_name)
    TextView mOfferName0;
    @BindView(R.id.page_control_1_name)
    TextView mOfferName1;
    @BindView(R.id.page_control_2_name)
    TextView mOfferName2;
    @BindView(R.id.page_control_3_name)
    TextView mOfferName3;
    @BindView(R.id.page_control_0_icon)
    ImageView mOfferIcon0;
    @BindView(R.id.page_control_1_icon)
    ImageView mOfferIcon1;
    @BindView(R.id.page_control_2_icon)
    ImageView mOfferIcon2;
    @BindView(R.id.page_control_3_icon)
    ImageView mOfferIcon3;
    @BindView(R.id.page_control_0_container)
    LinearLayout mOffer0;
    @BindView(R.id.page_control_1_container)
    LinearLayout mOffer1;
    @BindView(R.id.page_control_2_container)
    LinearLayout mOffer2;
    @BindView(R.id.page_control_3_container)
    LinearLayout mOffer3;

    /**
     * Offer code passed in under DEFAULT_OFFER; when set, it decides the first page shown instead
     * of the active service.
     */
    private String pendingOfferCode = null;

    /**
     * Intent extra key holding the code of the offer to open first.
     */
    public static final String DEFAULT_OFFER = "OFFER_DEFAULT";
    private ViewPager.OnPageChangeListener pageChangeListener;

    protected class ToolbarViews {

        @SuppressWarnings("UnusedDeclaration") @Optional @OnClick(R.id.toolbar_close)
        public void close() {
            closeActivity();
        }
    }

    /**
     * Instance that ToolbarHelper.inject binds in onPrepareView.
     */
    protected ToolbarViews mToolbarViews = new ToolbarViews();

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_offer);
        // Binding has to follow setContentView and come before any use of the @BindView fields
        // below, including the slot listeners.
        ButterKnife.bind(this);
        if (getIntent().hasExtra(DEFAULT_OFFER)) {
            pendingOfferCode = getIntent().getStringExtra(DEFAULT_OFFER);
        }

        // Toolbar is assembled in order: start, add the title and close components, set the title,
        // end; only then is mToolbarViews injected so the close view exists to bind to.
        ToolbarHelper.startNewToolbar(this);
        ToolbarHelper.addComponent(this, R.layout.toolbar_simple_title);
        ToolbarHelper.addComponent(this, R.layout.toolbar_close);
        ToolbarHelper.setToolbarTitle(this, getString(R.string.subscription_offer_screen_title));
        ToolbarHelper.endNewToolbar(this);
        ToolbarHelper.inject(mToolbarViews, this);

        // Pager and slot row stay hidden until offers arrive; handleServices makes them visible
        // and hides the progress wheel.
        mPagerLayout.setVisibility(View.INVISIBLE);
        mPageControl.setVisibility(View.INVISIBLE);

        // Each slot i moves the pager to page i with a smooth scroll; the page change listener
        // then refreshes the button and the highlights.
        mOffer0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerLayout.getViewPager().setCurrentItem(0, true);
            }
        });
        mOffer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerLayout.getViewPager().setCurrentItem(1, true);
            }
        });
        mOffer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerLayout.getViewPager().setCurrentItem(2, true);
            }
        });
        mOffer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerLayout.getViewPager().setCurrentItem(3, true);
            }
        });
    }

    @Override
    protected void onViewPreparedWithValidSession(@Nullable Bundle savedInstanceState) {
        loadServices();
    }

    /**
     * Resets all four slots to the empty icon and dark grey name, then marks the active service's
     * slot; the page listener adds the selection highlight afterwards, so this has to run first.
     */
    private void updateUpNavButton() {
        mOfferIcon0.setImageDrawable(getResources().getDrawable(R.drawable.empty));
        mOfferName0.setTextColor(getResources().getColor(R.color.grey_dark));
        mOfferIcon1.setImageDrawable(getResources().getDrawable(R.drawable.empty));
        mOfferName1.setTextColor(getResources().getColor(R.color.grey_dark));
        mOfferIcon2.setImageDrawable(getResources().getDrawable(R.drawable.empty));
        mOfferName2.setTextColor(getResources().getColor(R.color.grey_dark));
        mOfferIcon3.setImageDrawable(getResources().getDrawable(R.drawable.empty));
        mOfferName3.setTextColor(getResources().getColor(R.color.grey_dark));
        // getCurrentServiceIndex returns -1 when no offer matches, so then no slot gets the
        // "current" icon.
        switch (getCurrentServiceIndex()) {
            case 0:
                mOfferIcon0.setImageDrawable(getResources().getDrawable(R.drawable.current));
                break;
            case 1:
                mOfferIcon1.setImageDrawable(getResources().getDrawable(R.drawable.current));
                break;
            case 2:
                mOfferIcon2.setImageDrawable(getResources().getDrawable(R.drawable.current));
                break;
            case 3:
                mOfferIcon3.setImageDrawable(getResources().getDrawable(R.drawable.current));
                break;
        }
    }

    private ViewPager.OnPageChangeListener getPageChangeListener() {
        // Created lazily and cached, so every call returns the same listener instance.
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // On a page change the action button follows the new page's offer, then all
                    // slots are reset and the chosen slot gets the selected icon, or
                    // selected_current if it is also the active service, plus an orange name.
                    // Example: page 2 selected while the active service sits at index 2 gives slot
                    // 2 selected_current. Positions above 3 only update the button.
                    updateButton(position);
                    switch (position) {
                        case 0:
                            updateUpNavButton();
                            mOfferIcon0.setImageDrawable(getResources().getDrawable(getCurrentServiceIndex() != 0 ? R.drawable.selected : R.drawable.selected_current));
                            mOfferName0.setTextColor(getResources().getColor(R.color.orange));
                            break;
                        case 1:
                            updateUpNavButton();
                            mOfferIcon1.setImageDrawable(getResources().getDrawable(getCurrentServiceIndex() != 1 ? R.drawable.selected : R.drawable.selected_current));
                            mOfferName1.setTextColor(getResources().getColor(R.color.orange));
                            break;

                        case 2:
                            updateUpNavButton();
                            mOfferIcon2.setImageDrawable(getResources().getDrawable(getCurrentServiceIndex() != 2 ? R.drawable.selected : R.drawable.selected_current));
                            mOfferName2.setTextColor(getResources().getColor(R.color.orange));
                            break;

                        case 3:
                            updateUpNavButton();
                            mOfferIcon3.setImageDrawable(getResources().getDrawable(getCurrentServiceIndex() != 3 ? R.drawable.selected : R.drawable.selected_current));
                            mOfferName3.setTextColor(getResources().getColor(R.color.orange));
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
        }
        return pageChangeListener;
    }

    private void loadServices() {
        // Fetches the offers for the current site; a failure closes the screen, and success runs
        // handleServices on the returned list.
        ApplicationBuzz.getApiClient().getAvailableServices(CurrentSession.getCurrentSite().site_id,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleServices((AvailableServicesList) o);
                    }

                    @Override
                    public void onFailure(int cause, String json_error, JSONObject content) {
                        finish();
                    }

                    @Override
                    public void onFinish() {

                    }

                    public void handleServices(AvailableServicesList avs) {
                        // The list is shared through ServicesContext and kept in availableServices
                        // before the adapter and listener are attached, because paging, button and
                        // index code all read the field.
                        ServicesContext.getInstance().setAvailableServices(avs);
                        availableServices = avs;
                        sparkleMotion = SparkleMotion.with(mPagerLayout);
                        setupSparkle(mPagerLayout, sparkleMotion);
                        mPagerLayout.setVisibility(View.VISIBLE);
                        mPageControl.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                        // The adapter is set before the listener is added and before any page is
                        // selected, so setCurrentItem has pages to move to.
                        mPagerLayout.getViewPager().setAdapter(new SelectOfferPagerAdapter(availableServices));
                        mPagerLayout.getViewPager().addOnPageChangeListener(getPageChangeListener());
                        bindOfferNames();
                        // no offer to show: the activity is already finishing
                        if (availableServices.getServices().isEmpty()) {
                            return;
                        }
                        selectCurrentOffer();
                        // A requested offer code wins over the active service; selectOfferByCode
                        // falls back to page 0 when no offer has that code.
                        if (pendingOfferCode != null) {
                            selectOfferByCode(pendingOfferCode);
                        } else {
                            selectCurrentOffer();
                        }

                    }

                });
    }

    /**
     * Writes each slot's name, using subname when it is not empty and name otherwise, hides the
     * slots beyond the offer count, and gives the active service's slot the selected_current icon.
     * With more than four offers no slot is changed.
     */
    private void bindOfferNames() {
        CurrentService currentService = ServicesContext.getInstance().getCurrentService();
        String currentCode = currentService == null ? "" : currentService.code;
        switch (availableServices.getServices().size()) {
            // No offers: the screen closes, and handleServices returns before any page is
            // selected.
            case 0:
                finish();
                break;
            case 1:
                // Unused slots are GONE so the row shows only slots backed by an offer; with two
                // offers, slots 0 and 1 remain.
                mOffer1.setVisibility(View.GONE);
                mOffer2.setVisibility(View.GONE);
                mOffer3.setVisibility(View.GONE);
                AvailableService cm00 = availableServices.getServices().get(0);
                if (cm00.code.equals(currentCode)) {
                    mOfferIcon0.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName0.setText(TextUtils.isEmpty(cm00.subname) ? cm00.name : cm00.subname);
                break;
            case 2:
                mOffer2.setVisibility(View.GONE);
                mOffer3.setVisibility(View.GONE);
                AvailableService cm10 = availableServices.getServices().get(1);
                if (cm10.code.equals(currentCode)) {
                    mOfferIcon1.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName1.setText(TextUtils.isEmpty(cm10.subname) ? cm10.name : cm10.subname);
                AvailableService cm11 = availableServices.getServices().get(0);
                if (cm11.code.equals(currentCode)) {
                    mOfferIcon0.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName0.setText(TextUtils.isEmpty(cm11.subname) ? cm11.name : cm11.subname);
                break;
            case 3:
                mOffer3.setVisibility(View.GONE);
                AvailableService cm20 = availableServices.getServices().get(2);
                if (cm20.code.equals(currentCode)) {
                    mOfferIcon2.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName2.setText(TextUtils.isEmpty(cm20.subname) ? cm20.name : cm20.subname);
                AvailableService cm21 = availableServices.getServices().get(1);
                if (cm21.code.equals(currentCode)) {
                    mOfferIcon1.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName1.setText(TextUtils.isEmpty(cm21.subname) ? cm21.name : cm21.subname);
                AvailableService cm22 = availableServices.getServices().get(0);
                if (cm22.code.equals(currentCode)) {
                    mOfferIcon0.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName0.setText(TextUtils.isEmpty(cm22.subname) ? cm22.name : cm22.subname);
                break;
            case 4:
                AvailableService cm33 = availableServices.getServices().get(3);
                if (cm33.code.equals(currentCode)) {
                    mOfferIcon3.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName3.setText(TextUtils.isEmpty(cm33.subname) ? cm33.name : cm33.subname);
                AvailableService cm30 = availableServices.getServices().get(2);
                if (cm30.code.equals(currentCode)) {
                    mOfferIcon2.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName2.setText(TextUtils.isEmpty(cm30.subname) ? cm30.name : cm30.subname);
                AvailableService cm31 = availableServices.getServices().get(1);
                if (cm31.code.equals(currentCode)) {
                    mOfferIcon1.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName1.setText(TextUtils.isEmpty(cm31.subname) ? cm31.name : cm31.subname);
                AvailableService cm32 = availableServices.getServices().get(0);
                if (cm32.code.equals(currentCode)) {
                    mOfferIcon0.setImageDrawable(getResources().getDrawable(R.drawable.selected_current));
                }
                mOfferName0.setText(TextUtils.isEmpty(cm32.subname) ? cm32.name : cm32.subname);
                break;
        }

    }

    /**
     * Picks which bottom control shows for the offer at page i by its button_type: the paying
     * button for shop, subscribe and abort_cancelling; the status text for current and cancelling;
     * the free button for select. An unknown type leaves all three as they were.
     */
    private void updateButton(int i) {
        AvailableService available = availableServices.getServices().get(i);
        switch (available.button_type) {
            case "shop":
            case "subscribe":
            case "abort_cancelling":
                mOfferButton.setVisibility(View.VISIBLE);
                mOfferButtonFree.setVisibility(View.GONE);
                mOfferTxt.setVisibility(View.GONE);
                mOfferButton.setText(getButtonLabel(i));
                break;
            case "current":
            case "cancelling":
                // INVISIBLE keeps the paying button's space in the layout, unlike the GONE used in
                // the other branches.
                mOfferButton.setVisibility(View.INVISIBLE);
                mOfferButtonFree.setVisibility(View.GONE);
                mOfferTxt.setVisibility(View.VISIBLE);
                mOfferTxt.setText(getButtonLabel(i));
                break;
            case "select":
                mOfferButton.setVisibility(View.GONE);
                mOfferButtonFree.setVisibility(View.VISIBLE);
                mOfferTxt.setVisibility(View.GONE);
                mOfferButtonFree.setText(getButtonLabel(i));
                break;
        }
    }

    /**
     * Opens the page of the offer with this code, or page 0 when none has it; the button is
     * updated directly because ViewPager reports no selection when that page is already showing.
     */
    private void selectOfferByCode(String offer) {
        int page = indexOfOfferCode(offer);
        mPagerLayout.getViewPager().setCurrentItem(page, true);
        updateButton(page);
    }

    /**
     * Position of the first offer whose code equals the argument, or 0 when none does, so any
     * non-empty list yields a valid page.
     */
    private int indexOfOfferCode(String offer) {
        int i = 0;
        for (AvailableService s : availableServices.getServices()) {
            if (s.code.equals(offer)) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Opens the active service's page; Math.max turns the -1 of an unmatched service into page 0.
     * Example: no active service gives -1, so page 0 opens.
     */
    private void selectCurrentOffer() {
        int page = Math.max(0, getCurrentServiceIndex());
        mPagerLayout.getViewPager().setCurrentItem(page, true);
        updateButton(page);

    }

    /**
     * Position of the active service in the offer list. It is -1 when there is no active service or
     * its code is not offered.
     */
    private int getCurrentServiceIndex() {
        CurrentService service = ServicesContext.getInstance().getCurrentService();
        String code = service == null ? "" : service.code;
        int i = 0;
        for (AvailableService s : availableServices.getServices()) {
            if (s.code.equals(code)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private void setupSparkle(SparkleViewPagerLayout pagerSparkleLayout, SparkleMotion sparkleMotion) {

    }

    /**
     * Builds the action text for the offer at this position from its button_type; an unknown type
     * gives an empty label.
     */
    private String getButtonLabel(int availableServicePosition) {
        AvailableService service = availableServices.getServices().get(availableServicePosition);
        String label = "";
        switch (service.button_type) {
            case "select":
                label = getString(R.string.subscription_offer_bt_select);
                break;
            case "current":
                label = getString(R.string.subscription_offer_bt_current);
                break;
            case "cancelling":
                label = getString(R.string.subscription_offer_bt_cancelling);
                break;
            case "shop":
                label = getString(R.string.subscription_offer_bt_shop);
                break;
            case "abort_cancelling":
                label = getString(R.string.subscription_offer_bt_abort_cancelling);
                break;
            case "subscribe":
                // For subscribe the label shows the monthly price, and the last prices entry with
                // period month wins. Example: entries year 99 and month 9.99 give 9.99, formatted
                // with the offer's currency. With no monthly entry, or a monthly price of 0, the
                // label stays empty.
                double price = 0;
                List<ServicePrice> prices = service.prices;
                if (prices != null && prices.size() > 0) {
                    for (ServicePrice sp : prices) {
                        if (sp.period.equals("month")) {
                            price = sp.price;
                        }
                    }
                }
                if (price != 0d) {
                    label = getString(R.string.price_per_month, ServicesUtils.getFormattedPrice((float) price, service.currency));
                }
                break;
        }

        return label;
    }

    /**
     * Both the free and the paying button lead to configureOffer; what happens depends on the
     * offer shown, not on which button was pressed.
     */
    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.btn_validate_offer_free)
    public void configureFreeOffer() {
        configureOffer();
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.btn_validate_offer)
    public void configurePayingOffer() {
        configureOffer();
    }

    /**
     * Acts on the offer of the current pager page; when it has a popup with a non-empty message,
     * the action waits for the popup's OK button, and the other buttons only close the dialog.
     */
    public void configureOffer() {
        final int currentItem = mPagerLayout.getViewPager().getCurrentItem();
        final AvailableService service = availableServices.getServices().get(currentItem);
        if (service.popup != null && service.popup.message != null && service.popup.message.length() > 0) {

            String title = null;
            String message = service.popup.message;
            String positiveText = service.popup.btn_ok;
            String neutralText = service.popup.btn_cancel;
            // The dialog has no title, and the popup's cancel text is passed as the neutral button
            // label.
            int themeColor = R.color.grey;
            boolean darkTheme = true;
            MaterialDialog.ButtonCallback buttonCallback = new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    handleOfferAction(service);
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                }

                @Override
                public void onNeutral(MaterialDialog dialog) {
                    super.onNeutral(dialog);
                }
            };
            DialogHelper.displayCustomDialog(this, title, message, positiveText, neutralText, themeColor, darkTheme, buttonCallback);
        } else {
            handleOfferAction(service);
        }

    }

    /**
     * Routes the chosen offer: a button_url opens through an ACTION_VIEW intent and this screen
     * stays open; otherwise abort_cancelling cancels the pending unsubscription, display_cvr opens
     * the CVR screen, and anything else runs a checkout.
     */
    private void handleOfferAction(AvailableService service) {
        if (TextUtils.isEmpty(service.button_url)) {
            Log.e("Buzz/SelectOffer"," chain "+service.name+"/"+service.display_cvr+" "+service.button_type);
            if ("abort_cancelling".equals(service.button_type)) {
                cancelUnsubscribe2();
            } else if (service.display_cvr) {
                CurrentServiceCVRStatus cvr = ServicesContext.getInstance().getCurrentService().cvr_status;
                // When the active service's CVR is not available, its status is preset before the
                // CVR screen opens: span 1, only the first camera flagged as first and active,
                // every other camera off. Example: three cameras become active, off, off.
                if (!cvr.available) {
                    cvr.cvr_span = 1;
                    int i = 0;
                    for (CurrentServiceCameraStatus cam : cvr.cameras) {
                        if (i == 0) {
                            cam.isFirstCamera = true;
                            cam.cvr_active = true;
                        } else {
                            cam.isFirstCamera = false;
                            cam.cvr_active = false;
                        }
                        i++;
                    }
                }
                // The edited status and the chosen offer are stored in ServicesContext before the
                // CVR screen starts; this screen then finishes.
                ServicesContext.getInstance().setCVRStatus(cvr);
                ServicesContext.getInstance().setServiceForCVR(service);
                startActivity(ServicesActivity.getCVRIntent(this));
                finish();
            } else {
                checkoutService(service);
            }
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(service.button_url)));
        }
    }

    /**
     * Close button path: delegates to onBackPressedSafe from the base activity.
     */
    public void closeActivity() {
        this.onBackPressedSafe();
    }

    /**
     * Shows a progress dialog and posts a checkout built from the offer code. Success stores the
     * response in ServicesContext and opens the success screen, or the payment screen with the
     * response's location when one is given. Failure opens the failure screen, and onFinish
     * dismisses the dialog and closes this screen.
     */
    private  void checkoutService(AvailableService service) {
        DialogHelper.displayProgressDialog(this);
        Checkout checkout = Checkout.buildCheckout(service.code);
        ApplicationBuzz.getApiClient().getCheckout(CurrentSession.getCurrentSite().site_id,checkout,new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handleCheckout((CheckoutResponse) o);
            }

            @Override
            public void onFailure(int cause, String json_error, JSONObject content) {
                    startActivity(ServicesActivity.getFailureIntent(SelectOfferActivity.this));
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
                finish();
            }

            public void handleCheckout(CheckoutResponse result) {

                ServicesContext.getInstance().setSubsribingResult(result);
                if (TextUtils.isEmpty(result.location)) {
                    startActivity(ServicesActivity.getSuccessIntent(SelectOfferActivity.this));
                } else {
                    startActivity(ServicesActivity.getPaymentIntent(SelectOfferActivity.this,result.location));
                }
            }
        });
    }



    /**
     * Asks the API to cancel the current site's pending unsubscription behind a progress dialog;
     * success opens the success screen, failure the failure screen, and onFinish dismisses the
     * dialog and closes this screen. The response body is not read.
     */
    private void cancelUnsubscribe2() {
        DialogHelper.displayProgressDialog(this);
        ApplicationBuzz.getApiClient().cancelUnsubscribe(CurrentSession.getCurrentSite().site_id,new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleCancel((JSONObject) o);
                    }

                    @Override
                    public void onFailure(int cause, String json_error, JSONObject content) {
                            startActivity(ServicesActivity.getFailureIntent(SelectOfferActivity.this));
                    }

                    @Override
                    public void onFinish() {
                        DialogHelper.dismissProgressDialog();
                        finish();
                    }

                    public void handleCancel(JSONObject ignored) {
                        startActivity(ServicesActivity.getSuccessIntent(SelectOfferActivity.this));
                    }

                });
    }
}
