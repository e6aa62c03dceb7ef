/*
 * Shows the confirmation screen after a subscription change and, when the user taps done, reloads
 * the site's current service to decide where to go next. onCreateView picks the title and text
 * from the subscribing result held in the ServicesContext singleton. close takes a snapshot of
 * which partner services were available, waits, clears ServicesContext, refetches the current
 * service and compares the old and new availability. The first service that became available
 * triggers a partner services fetch and opens that partner's screen; otherwise the host activity
 * just finishes. Each outcome of these fetches dismisses the progress dialog and finishes the host
 * activity.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaSetupActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.cops.CopsSetupActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.sotel.SotelSetupActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.AxaContact;
import com.galtalor.android.buzz.core.dao.AxaService;
import com.galtalor.android.buzz.core.dao.CopsContacts;
import com.galtalor.android.buzz.core.dao.CopsService;
import com.galtalor.android.buzz.core.dao.CurrentService;
import com.galtalor.android.buzz.core.dao.PartnerService;
import com.galtalor.android.buzz.core.dao.SotelContacts;
import com.galtalor.android.buzz.core.dao.SotelService;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class SuccessChangeOfferFragment extends GaltalorFragment {
    /**
     * Headline view; its text is chosen from the subscribing result status in onCreateView.
     */
    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.text2)
    TextView mText;


    /**
     * Builds the toolbar between startNewToolbar and endNewToolbar, then fills the two texts. A
     * null subscribing result shows the generic modified message. Otherwise the status string
     * chooses the message: for example "postponed_delete" shows the modified title with the
     * current service's end_term date, and "immediate_new" shows the new subscription texts. A
     * status that matches no case leaves whatever text the layout declares.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_services_success, container, false);
        ButterKnife.bind(this, v);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.services_my_services));
        ToolbarHelper.endNewToolbar(getActivity());

        // With no result in ServicesContext the switch below would dereference null, so the
        // generic modified message is shown and the method returns early.
        if (ServicesContext.getInstance().getSubsribingResult() == null) {
            mTitle.setText(R.string.subscription_success_modified_title);
            mText.setText(getString(R.string.subscription_success_modified_explain));
            return v;
        }

        switch (ServicesContext.getInstance().getSubsribingResult().status) {
            case "postponed_update":
            case "postponed_delete":
                mTitle.setText(R.string.subscription_success_modified_title);
                // The postponed message is formatted with the current service's end_term, passed
                // through ServicesUtils.processDate with false.
                mText.setText(getString(R.string.subscription_success_postponed_explain,
                        ServicesUtils.processDate(ServicesContext.getInstance().getCurrentService().end_term, false)));
                break;

            case "immediate_update":
                mTitle.setText(R.string.subscription_success_modified_title);
                mText.setText(getString(R.string.subscription_success_modified_explain));
                break;

            case "immediate_new":
                mTitle.setText(R.string.subscription_success_new_title);
                mText.setText(getString(R.string.subscription_success_new_explain));
                break;
        }

        return v;
    }


    /**
     * Handles the done button. The availability flags are read here, before clearAllData and
     * setCurrentService replace the current service, so they describe the offer as it was before
     * the change. The progress dialog shown below stays up through the delayed refetch and is
     * dismissed on whichever path ends the flow.
     */
    @OnClick(R.id.btn_done)
    public void close() {

        String previousOfferCode = ServicesContext.getInstance().getCurrentService().code;
        // Pro monitoring is split by provider: available with provider "cops" sets this flag,
        // available with "sotel" sets the next one, and both are false when monitoring is
        // unavailable.
        boolean previousSmssAvailable = ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available && "cops".equals(ServicesContext.getInstance().getCurrentService().pro_monitoring_status.provider);
        boolean previousSmsAvailable = ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available && "sotel".equals(ServicesContext.getInstance().getCurrentService().pro_monitoring_status.provider);
        boolean previousAxaAvailable = ServicesContext.getInstance().getCurrentService().emergency_status.available;

        // Final copies let the anonymous Runnable and callback read the snapshot.
        final boolean hasSmss = previousSmssAvailable;
        final boolean hasSms = previousSmsAvailable;
        final boolean hasAxa = previousAxaAvailable;
        DialogHelper.displayProgressDialog(getActivity());
        // The refetch runs only after the 10000 delay given to postDelayedSafe; the progress
        // dialog covers the wait.
        postDelayedSafe(new Runnable() {
            @Override
            public void run() {
        // clearAllData runs before the fetch, which is why the previous flags had to be captured
        // first.
        ServicesContext.getInstance().clearAllData();
        // Requests the current service of the site held in CurrentSession; the result arrives as
        // an Object and is cast to CurrentService.
        ApplicationBuzz.getApiClient().getCurrentService(CurrentSession.getCurrentSite().site_id, new ApiCallback(SuccessChangeOfferFragment.this) {
            @Override
            public void onSuccessSafe(final Object callback) {
                CurrentService currentService = (CurrentService) callback;
                handleCurrentService(currentService);
            }

            // Stores the new service, recomputes the same three flags and compares them with the
            // snapshot. The checks run in a fixed order, cops, then sotel, then emergency, and
            // only the first newly available one is refreshed. Example: before, monitoring and
            // emergency both unavailable; after, monitoring available with "sotel" and emergency
            // available: the cops test fails, the sotel test passes, so refreshSotelService runs
            // and the emergency change is not acted on here.
            public void handleCurrentService(final CurrentService currentService) {
                ServicesContext.getInstance().setCurrentService(currentService);
                boolean smssAvailable = ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available && "cops".equals(ServicesContext.getInstance().getCurrentService().pro_monitoring_status.provider);
                boolean smsAvailable = ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available && "sotel".equals(ServicesContext.getInstance().getCurrentService().pro_monitoring_status.provider);
                boolean axaAvailable = ServicesContext.getInstance().getCurrentService().emergency_status.available;
                if (!hasSmss && smssAvailable) {

                    refreshCopsService();
                } else if (!hasSms && smsAvailable) {

                    refreshSotelService();
                } else if (!hasAxa && axaAvailable) {

                    refreshAxaService();
                } else {

                    // Nothing became newly available, whether services were kept, lost or
                    // unchanged, so the flow just closes.
                    DialogHelper.dismissProgressDialog();
                    getActivity().finish();
                }
            }

            // A failed fetch closes the screen without opening any partner screen.
            @Override
            public void onFailureSafe(final int status_code, final String response_string, final JSONObject response) {
                DialogHelper.dismissProgressDialog();
                getActivity().finish();
            }
        });
    }
        }, 10000);
        }


    /**
     * AXA
     **/

    private void refreshAxaService() {

        // Fetches the site's partner services, normalises the axa entry and opens the matching
        // screen; reached from handleCurrentService while the progress dialog is still showing.
        ApplicationBuzz.getApiClient().getServices(CurrentSession.getCurrentSite().site_id,
                new ApiCallback(SuccessChangeOfferFragment.this) {
                    @Override
                    public void onSuccessSafe(Object callback) {
                        PartnerService partnerService = (PartnerService) callback;
                        handlePartnerServices(partnerService);
                    }

                    private void handlePartnerServices(PartnerService partnerService) {
                        // A missing axa entry is replaced by a placeholder with status
                        // "incomplete" and an empty contact, so the reads of axa.data below and in
                        // openAxaScreen do not hit null.
                        if (partnerService.axa == null) {
                            partnerService.axa = new AxaService();
                            partnerService.axa.name = "axa";
                            partnerService.axa.status = "incomplete";
                            partnerService.axa.data = new AxaContact();
                        }

                        // Emergency data is registered with CurrentSession only when phone and
                        // client number are both non-empty and the status is not "waiting".
                        if (!TextUtils.isEmpty(partnerService.axa.data.emergency_phone) &&
                                !TextUtils.isEmpty(partnerService.axa.data.client_number) &&
                                !"waiting".equals(partnerService.axa.status)) {

                            CurrentSession.registerFullEmergencyData(CurrentSession.getCurrentSite().site_id, partnerService.axa.data.emergency_phone, partnerService.axa.data.client_number);
                        }

                        // Stored before openAxaScreen, which reads the partners back from
                        // ServicesContext.
                        ServicesContext.getInstance().setParters(partnerService);
                        DialogHelper.dismissProgressDialog();

                        // The partner screen is started from this activity, which then finishes.
                        openAxaScreen();
                        getActivity().finish();
                    }

                    @Override
                    public void onFailureSafe(int status_code, String response_string, JSONObject response) {
                        // On failure the service context is cleared and the host closes without
                        // opening a partner screen.
                        ServicesContext.getInstance().clearAllData();
                        DialogHelper.dismissProgressDialog();

                        getActivity().finish();
                    }
                });
    }

    private void openAxaScreen() {

        // Three outcomes: emergency available and the axa setup running on a community site opens
        // the number screen; on other sites it opens the home screen, after registering the
        // emergency data when complete; anything else opens the marketing screen.
        if (ServicesContext.getInstance().getCurrentService().emergency_status.available && ServicesContext.getInstance().getPartners().isAxaSetUpAndRunning()) {

            AxaContact contact = ServicesContext.getInstance().getPartners().axa.data;

            if (CurrentSession.getCurrentSite().isCommunity()) {

                startActivity(AxaSetupActivity.getAxaNumber(getActivity()));
            } else {

                // register the emergency data only when the AXA contact is complete and not waiting
                if (!TextUtils.isEmpty(contact.emergency_phone) &&
                        !TextUtils.isEmpty(contact.client_number) &&
                        !"waiting".equals(ServicesContext.getInstance().getPartners().axa.status)) {

                    CurrentSession.registerFullEmergencyData(CurrentSession.getCurrentSite().site_id, ServicesContext.getInstance().getPartners().axa.data.emergency_phone, ServicesContext.getInstance().getPartners().axa.data.client_number);
                }

                startActivity(AxaSetupActivity.getAxaHome(getActivity()));
            }

        } else {

            startActivity(AxaSetupActivity.getAxaMarketing(getActivity()));
        }
    }

    /**
     * COPS
     **/

    private void refreshCopsService() {

        // Same flow as refreshAxaService, but normalises the cops entry and opens the cops screen.
        ApplicationBuzz.getApiClient().getServices(CurrentSession.getCurrentSite().site_id,
                new ApiCallback(SuccessChangeOfferFragment.this) {
                    @Override
                    public void onSuccessSafe(Object callback) {
                        PartnerService partnerService = (PartnerService) callback;
                        handlePartnerServices(partnerService);
                    }

                    private void handlePartnerServices(PartnerService partnerService) {
                        // A missing cops entry gets an "incomplete" placeholder with empty
                        // contacts, so the contact1 read below cannot hit null.
                        if (partnerService.cops == null) {
                            partnerService.cops = new CopsService();
                            partnerService.cops.name = "cops";
                            partnerService.cops.status = "incomplete";
                            partnerService.cops.data = new CopsContacts();
                        }

                        // A missing first contact downgrades any status except "disabled" to
                        // "incomplete"; for example "waiting" with contact1 null becomes
                        // "incomplete", while "disabled" is kept.
                        if (partnerService.cops.data.contact1 == null && !partnerService.cops.status.equals("disabled")) {
                            partnerService.cops.status = "incomplete";
                        }

                        ServicesContext.getInstance().setParters(partnerService);
                        DialogHelper.dismissProgressDialog();

                        openCopsScreen();
                        getActivity().finish();
                    }

                    @Override
                    public void onFailureSafe(int status_code, String response_string, JSONObject response) {
                        // A failed partner fetch clears the service context and closes the host.
                        ServicesContext.getInstance().clearAllData();
                        DialogHelper.dismissProgressDialog();

                        getActivity().finish();
                    }
                });
    }

    private void openCopsScreen() {

        // Opens the home screen when monitoring is available and the cops setup reports running,
        // otherwise the marketing screen.
        if (ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available && ServicesContext.getInstance().getPartners().isCopsSetUpAndRunning()) {
            startActivity(CopsSetupActivity.getCopsHome(getActivity()));
        } else {
            startActivity(CopsSetupActivity.getCopsMarketing(getActivity()));
        }
    }

    /**
     * SOTEL
     **/

    private void refreshSotelService() {
        // Same flow as refreshCopsService, applied to the sotel entry and screens.
        ApplicationBuzz.getApiClient().getServices(CurrentSession.getCurrentSite().site_id,
                new ApiCallback(SuccessChangeOfferFragment.this) {
                    @Override
                    public void onSuccessSafe(Object callback) {
                        PartnerService partnerService = (PartnerService) callback;
                        handlePartnerServices(partnerService);
                    }

                    private void handlePartnerServices(PartnerService partnerService) {
                        if (partnerService.sotel == null) {
                            partnerService.sotel = new SotelService();
                            partnerService.sotel.name = "sotel";
                            partnerService.sotel.status = "incomplete";
                            partnerService.sotel.data = new SotelContacts();
                        }

                        // As for cops, a missing first contact turns any status other than
                        // "disabled" into "incomplete".
                        if (partnerService.sotel.data.contact1 == null && !partnerService.sotel.status.equals("disabled")) {
                            partnerService.sotel.status = "incomplete";
                        }

                        ServicesContext.getInstance().setParters(partnerService);
                        DialogHelper.dismissProgressDialog();

                        openSotelScreen();
                        getActivity().finish();
                    }

                    @Override
                    public void onFailureSafe(int status_code, String response_string, JSONObject response) {
                        ServicesContext.getInstance().clearAllData();
                        DialogHelper.dismissProgressDialog();

                        getActivity().finish();
                    }
                });
    }

    private void openSotelScreen() {

        // Unlike the cops case, a non-running sotel setup can go straight to the setup flow when
        // shouldPresentSetupDirectly allows it, and only otherwise to marketing.
        if (ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available && ServicesContext.getInstance().getPartners().isSotelSetUpAndRunning()) {
            startActivity(SotelSetupActivity.getSotelHome(getActivity()));
        } else if (SotelSetupActivity.shouldPresentSetupDirectly()) {
            startActivity(SotelSetupActivity.getSotelSetup(getActivity()));
        } else {
            startActivity(SotelSetupActivity.getSotelMarketing(getActivity()));
        }
    }
}
