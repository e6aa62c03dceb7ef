/*
 * Shows the "my services" screen for the current site. In onResumeSafe it takes the current
 * service cached in ServicesContext, or fetches it from the API and caches it, and then fills the
 * offer, card-change, CVR, emergency and pro-monitoring cells from it. Tapping a cell first checks
 * for the "subscribing" status. It then loads partner or available-service data into
 * ServicesContext and starts the matching setup, home or marketing activity. ServicesContext is
 * the shared state between the loaders and the open* methods: each open* method reads back what
 * the preceding load stored. Community sites hide the offer and invoice sections, and they show a
 * service cell only when it is available and has no warning.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.DashboardActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.axa.AxaSetupActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.cops.CopsSetupActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.invoice.InvoicesFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.sotel.SotelSetupActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.AvailableServicesList;
import com.galtalor.android.buzz.core.dao.AxaContact;
import com.galtalor.android.buzz.core.dao.AxaService;
import com.galtalor.android.buzz.core.dao.ChangeCardResponse;
import com.galtalor.android.buzz.core.dao.CopsContacts;
import com.galtalor.android.buzz.core.dao.CopsService;
import com.galtalor.android.buzz.core.dao.CurrentService;
import com.galtalor.android.buzz.core.dao.PartnerService;
import com.galtalor.android.buzz.core.dao.SotelContacts;
import com.galtalor.android.buzz.core.dao.SotelService;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.utils.DateISO8601;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.ParseException;
import java.util.Calendar;

import org.json.JSONObject;

public class CurrentServicesFragment extends GaltalorFragment {

    @BindView(R.id.current_offer_screen)
    ViewGroup mScreen;
    @BindView(R.id.progress)
    ProgressWheel mProgress;

    @BindView(R.id.container_current_services_none)
    ViewGroup mNoServicesContainer;
    @BindView(R.id.current_offer_container)
    ViewGroup mCurrentOfferContainer;
    @BindView(R.id.invoice_container)
    ViewGroup mInvoiceContainer;

    @BindView(R.id.current_offer_cell)
    ViewGroup mCurrentOfferCell;
    @BindView(R.id.current_offer_picto)
    ImageView mCurrentOfferPicto;
    @BindView(R.id.current_offer_name)
    TextView mCurrentOfferName;
    @BindView(R.id.current_offer_desc)
    TextView mCurrentOfferDesc;
    @BindView(R.id.current_offer_title)
    TextView mCurrentOfferTitle;
    @BindView(R.id.current_offer_warning)
    ImageView mCurrentOfferWarn;
    @BindView(R.id.current_services_title)
    TextView mMyServicesTitle;
    @BindView(R.id.change_card_cell)
    ViewGroup mChangeCardContainer;
    @BindView(R.id.change_card_warning)
    ImageView mChangeCardWarn;
    @BindView(R.id.pic_change_card_desc)
    TextView mChangeCardWarnExplain;

    @BindView(R.id.current_services_cvr)
    ViewGroup mCvrContainer;
    @BindView(R.id.current_cvr_warning)
    ImageView mCurrentCVRWarn;
    @BindView(R.id.pic_current_services_cvr_desc)
    TextView mCurrentCVRDesc;

    @BindView(R.id.container_current_services_emergency)
    ViewGroup mEmergencyContainer;
    @BindView(R.id.current_emergency_warning)
    ImageView mCurrentEmergencyWarn;
    @BindView(R.id.pic_current_services_emergency_desc)
    TextView mCurrentEmergencyDesc;

    @BindView(R.id.container_current_services_pro_monitoring)
    ViewGroup mProMonitorContainer;
    @BindView(R.id.current_pro_monitoring_warning)
    ImageView mCurrentProMonitorWarn;
    @BindView(R.id.pic_current_services_pro_monitoring_desc)
    TextView mCurrentProMonitorDesc;

    /**
     * Copy of the ServicesContext current service, set only in updateCurrentServicesView. The
     * click handlers and openCvrSetup dereference it, so they rely on that method having run at
     * least once.
     */
    private CurrentService currentService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_current_services, container, false);
        // Must run before any bound field is touched, because every @BindView field above stays
        // null until this call.
        ButterKnife.bind(this, v);

        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        // The toolbar title depends on the site type: community sites get the community services
        // string, all others the plain services string.
        ToolbarHelper.setToolbarTitle(getActivity(), getActivity().getString(CurrentSession.getCurrentSite().isCommunity() ? R.string.BM_001_txt_services_community : R.string.BM_001_txt_services));
        ToolbarHelper.endNewToolbar(getActivity());


        // The content stays hidden until updateCurrentServicesView runs. CVR data held in the
        // shared ServicesContext is cleared each time the view is created.
        mScreen.setVisibility(View.INVISIBLE);
        ServicesContext.getInstance().clearCVRData();

        SotelSetupActivity.allowDirectSetupDisplay(false);

        return v;
    }

    @Override
    public void onResumeSafe() {
        // Runs on every resume, so the screen is rebuilt after returning from a setup or offer
        // activity. updateCurrentServicesView reverses both visibility changes.
        mScreen.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
        loadCurrentService();
    }

    private void loadCurrentService() {
        // A cached current service skips the network call. After the first fetch stores one, later
        // resumes reuse it instead of requesting again.
        if(ServicesContext.getInstance().getCurrentService() != null) {
            updateCurrentServicesView();
        } else {
            ApplicationBuzz.getApiClient().getCurrentService(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {
                @Override
                public void onSuccessSafe(Object response) {
                    onCurrentServiceLoaded((CurrentService) response);
                }

                public void onCurrentServiceLoaded(CurrentService response) {
                    ServicesContext.getInstance().setCurrentService(response);
                    updateCurrentServicesView();
                }

                @Override
                public void onFailureSafe(int code, String errorRes, JSONObject errorObject) {
                    // Any failure reports the server error and then leaves the screen through the
                    // activity's back handling, so the screen is never shown without data.
                    handleServerFailure(code, errorRes, errorObject);
                    getGaltalorActivity().onBackPressedSafe();
                }
            });
        }
    }

    private void updateCurrentServicesView() {
        // Re-reads the shared current service, so both the cached path and the freshly fetched
        // path render the same object.
        currentService = ServicesContext.getInstance().getCurrentService();

        mScreen.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);

        // Both branches end in updateServiceStatuses. Only the offer and invoice sections differ
        // by site type.
        if (CurrentSession.getCurrentSite().isCommunity()) {
            hideOfferSection();
        } else {
            updateOfferSection();
        }

        // The card-change cell needs a non-zero price and session API support for card changes. A
        // free service (price 0) never shows it.
        boolean hasChangeCardSpace = currentService.price != 0
                && CurrentSession.getSessionApiInfo().hasChangeCard();
        boolean warnChangeCard = false;

        // Warns when the card expires before now plus 30 days. For example, an expiry 20 days
        // ahead warns, 45 days ahead does not, and an already passed date also warns. A parse
        // failure is only logged and leaves the warning off.
        if(!TextUtils.isEmpty(currentService.card_expires_at)) {
            try {
                Calendar expireDate = DateISO8601.toCalendar(currentService.card_expires_at);
                Calendar nearFuture = Calendar.getInstance();
                nearFuture.add(Calendar.DAY_OF_MONTH, 30);

                warnChangeCard = expireDate.getTimeInMillis() < nearFuture.getTimeInMillis();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The warning icon and its explanation follow warnChangeCard only while the cell itself is
        // shown.
        if(hasChangeCardSpace) {
            mChangeCardContainer.setVisibility(View.VISIBLE);
            mChangeCardWarn.setVisibility(warnChangeCard ? View.VISIBLE : View.GONE);
            mChangeCardWarnExplain.setVisibility(warnChangeCard ? View.VISIBLE : View.GONE);

        } else {
            mChangeCardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the sites's available services for the CVR flow. Here the progress dialog is
     * dismissed in onFinish, whereas the partner loaders below dismiss it themselves in both
     * success and failure.
     */
    private void loadAvailableServices() {
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().getAvailableServices(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object response) {
                onAvailableServicesLoaded((AvailableServicesList) response);
            }

            public void onAvailableServicesLoaded(AvailableServicesList response) {
                // Stored before opening setup so that configCVR can skip this request next time
                // and openCvrSetup can read the current available service.
                ServicesContext.getInstance().setAvailableServices(response);
                openCvrSetup();
            }

            @Override
            public void onFailureSafe(int code, String errorRes, JSONObject errorObject) {
                handleServerFailure(code, errorRes, errorObject);
                getGaltalorActivity().onBackPressedSafe();
            }

            @Override
            public void onFinish() {
                DialogHelper.dismissProgressDialog();
            }
        });

    }

    private void openCvrSetup() {
        // The CVR screen reads its service and status from ServicesContext, so both must be set
        // before the intent starts.
        ServicesContext.getInstance().setServiceForCVR(ServicesContext.getInstance().getCurrentAvailableService());
        ServicesContext.getInstance().setCVRStatus(currentService.cvr_status);
        startActivity(ServicesActivity.getCVRIntent(getActivity()));
    }

    private void openCvrMarketing() {
        startActivity(ServicesActivity.getCVRMarketingIntent(getActivity()));
    }


    /**
     * Loads the partner services and opens the AXA flow. A failure reports the error, closes the
     * dialog and backs out of the screen.
     */
    private void loadAxaServices() {
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().getServices(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object response) {
                onAxaServicesLoaded((PartnerService) response);
            }

            public void onAxaServicesLoaded(PartnerService response) {
                // Without an AXA entry, a placeholder with status "incomplete" and empty contact
                // data is built, so openAxaSetup can read partners.axa.data without a null check.
                if (response.axa == null) {
                    response.axa = new AxaService();
                    response.axa.name = "axa";
                    response.axa.status = "incomplete";
                    response.axa.data = new AxaContact();
                }
                DialogHelper.dismissProgressDialog();
                ServicesContext.getInstance().setParters(response);
                openAxaSetup();
            }

            @Override
            public void onFailureSafe(int code, String errorRes, JSONObject errorObject) {
                handleServerFailure(code, errorRes, errorObject);
                DialogHelper.dismissProgressDialog();
                getGaltalorActivity().onBackPressedSafe();
            }
        });
    }

    /**
     * Chooses the AXA screen from the emergency availability and the partner state. If both hold,
     * community sites get the number screen and others the home screen. Otherwise the marketing
     * screen is shown.
     */
    private void openAxaSetup() {

        if (ServicesContext.getInstance().getCurrentService().emergency_status.available
         && ServicesContext.getInstance().getPartners().isAxaSetUpAndRunning()) {

            AxaContact data = ServicesContext.getInstance().getPartners().axa.data;

            if(CurrentSession.getCurrentSite().isCommunity()) {
                startActivity(AxaSetupActivity.getAxaNumber(getActivity()));
            } else {
                // Emergency data is registered in the session only when both the phone and the
                // client number are non-empty and the AXA status is not "waiting".
                if (!TextUtils.isEmpty(data.emergency_phone) && !TextUtils.isEmpty(data.client_number) && !"waiting".equals(ServicesContext.getInstance().getPartners().axa.status)) {
                    CurrentSession.registerFullEmergencyData(CurrentSession.getCurrentSite().site_id, ServicesContext.getInstance().getPartners().axa.data.emergency_phone, ServicesContext.getInstance().getPartners().axa.data.client_number);
                }
                startActivity(AxaSetupActivity.getAxaHome(getActivity()));
            }
        } else {
            startActivity(AxaSetupActivity.getAxaMarketing(getActivity()));
        }
    }

    private void configureProMonitoring() {
        // Only the providers "cops" and "sotel" lead anywhere. Any other provider string makes the
        // tap do nothing.
        if(currentService.pro_monitoring_status.provider.equals("cops")) {
            loadCopsServices();
        } else if(currentService.pro_monitoring_status.provider.equals("sotel")) {
            loadSotelServices();
        }
    }

    private void loadSotelServices() {
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().getServices(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object response) {
                onSotelServicesLoaded((PartnerService) response);
            }

            public void onSotelServicesLoaded(PartnerService response) {
                // A missing Sotel entry is replaced by an "incomplete" placeholder with empty
                // contacts, so the checks below and openSotelSetup can dereference it.
                if (response.sotel == null) {
                    response.sotel = new SotelService();
                    response.sotel.name = "sotel";
                    response.sotel.status = "incomplete";
                    response.sotel.data = new SotelContacts();
                }

                // Without a first contact, the service counts as not set up and is forced to
                // "incomplete". A "disabled" status is kept as it is.
                if(response.sotel.data.contact1 == null && !response.sotel.status.equals("disabled")) {
                    response.sotel.status = "incomplete";
                }

                DialogHelper.dismissProgressDialog();
                ServicesContext.getInstance().setParters(response);
                openSotelSetup();
            }

            @Override
            public void onFailureSafe(int code, String errorRes, JSONObject errorObject) {
                handleServerFailure(code, errorRes, errorObject);
                DialogHelper.dismissProgressDialog();
                getGaltalorActivity().onBackPressedSafe();
            }
        });
    }

    private void loadCopsServices() {
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().getServices(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object response) {
                onCopsServicesLoaded((PartnerService) response);
            }

            public void onCopsServicesLoaded(PartnerService response) {
                // Same placeholder as for Sotel, so the contact check and openCopsSetup never see
                // a null COPS entry.
                if (response.cops == null) {
                    response.cops = new CopsService();
                    response.cops.name = "cops";
                    response.cops.status = "incomplete";
                    response.cops.data = new CopsContacts();
                }

                // A missing first contact downgrades to "incomplete" unless the status is
                // "disabled".
                if(response.cops.data.contact1 == null && !response.cops.status.equals("disabled")) {
                    response.cops.status = "incomplete";
                }
                DialogHelper.dismissProgressDialog();
                ServicesContext.getInstance().setParters(response);
                openCopsSetup();
            }

            @Override
            public void onFailureSafe(int code, String errorRes, JSONObject errorObject) {
                handleServerFailure(code, errorRes, errorObject);
                DialogHelper.dismissProgressDialog();
                getGaltalorActivity().onBackPressedSafe();
            }
        });
    }

    private void openSotelSetup() {
        // The home screen needs both pro monitoring availability on the current service and a
        // running Sotel partner. Anything else goes to marketing.
        if (ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available
        && ServicesContext.getInstance().getPartners().isSotelSetUpAndRunning()) {
            startActivity(SotelSetupActivity.getSotelHome(getActivity()));
        } else {
            startActivity(SotelSetupActivity.getSotelMarketing(getActivity()));
        }
    }

    private void openCopsSetup() {
        // Same rule as for Sotel: available pro monitoring plus a running COPS partner opens home,
        // anything else opens marketing.
        if (ServicesContext.getInstance().getCurrentService().pro_monitoring_status.available
        && ServicesContext.getInstance().getPartners().isCopsSetUpAndRunning()) {
            startActivity(CopsSetupActivity.getCopsHome(getActivity()));
        } else {
            startActivity(CopsSetupActivity.getCopsMarketing(getActivity()));
        }
    }


    /**
     * Shows the offer and invoice sections on non-community sites and hides the "no services"
     * block; updateServiceStatuses may show it again afterwards.
     */
    private void updateOfferSection() {
        mNoServicesContainer.setVisibility(View.GONE);
        mCurrentOfferContainer.setVisibility(View.VISIBLE);
        mInvoiceContainer.setVisibility(View.VISIBLE);

        mCurrentOfferTitle.setText(R.string.services_my_offer);
        mCurrentOfferName.setText(currentService.name);

        //"cancelling, active, free, subscribing"
        mCurrentOfferDesc.setText(getOfferStatusText(currentService.status, ServicesUtils.processDate(currentService.end_term, false)));
        mCurrentOfferPicto.setImageDrawable(getOfferDrawable(currentService.code));
        // The offer warning icon appears only for the "cancelling" status.
        mCurrentOfferWarn.setVisibility(currentService.status.equals("cancelling") ? View.VISIBLE : View.GONE);

        updateServiceStatuses();
    }

    private void hideOfferSection() {
        mNoServicesContainer.setVisibility(View.GONE);
        mCurrentOfferContainer.setVisibility(View.GONE);
        mInvoiceContainer.setVisibility(View.GONE);

        updateServiceStatuses();
    }

    /**
     * Computes the visibility of the three service cells. The last block uses those values for the
     * section title or the "no services" block, so all three must be set before it runs.
     */
    private void updateServiceStatuses() {
        // CVR is never shown on community sites. A null cvr_status counts as hidden.
        boolean cvrDisplayed = !CurrentSession.getCurrentSite().isCommunity() && currentService.cvr_status != null && currentService.cvr_status.displayed;
        int cvrVisibility = cvrDisplayed ? View.VISIBLE : View.GONE;
        mCvrContainer.setVisibility(cvrVisibility);

        if (cvrDisplayed) {
            mCurrentCVRWarn.setVisibility(currentService.cvr_status.warning ? View.VISIBLE : View.GONE);
            String cvrState = getCvrSpanText(currentService.cvr_status.cvr_span, currentService.cvr_status.available, currentService.cvr_status.warning);
            mCurrentCVRDesc.setText(cvrState);
            // An empty description is hidden rather than leaving a blank line under the cell.
            mCurrentCVRDesc.setVisibility(cvrState.length() > 0? View.VISIBLE: View.GONE);
        }

        boolean emergencyDisplayed = currentService.emergency_status != null && currentService.emergency_status.displayed;
        // On community sites a cell also needs availability and no warning. Otherwise it is simply
        // omitted instead of prompting an upgrade.
        if (CurrentSession.getCurrentSite().isCommunity()) {
            emergencyDisplayed = emergencyDisplayed && currentService.emergency_status.available && !currentService.emergency_status.warning;
        }

        int emergencyVisibility = emergencyDisplayed ? View.VISIBLE : View.GONE;
        mEmergencyContainer.setVisibility(emergencyVisibility);

        if(emergencyDisplayed) {
            if (CurrentSession.getCurrentSite().isCommunity() && currentService.emergency_status.warning) {
                mNoServicesContainer.setVisibility(View.VISIBLE);
                mEmergencyContainer.setVisibility(View.GONE);

            } else {
                // The warning icon tracks the warning flag. The text is an upgrade prompt, an
                // attention notice, or empty.
                mCurrentEmergencyWarn.setVisibility(currentService.emergency_status.warning ? View.VISIBLE : View.GONE);
                String emergencyState = getEmergencyStatusText(currentService.emergency_status.available, currentService.emergency_status.warning);
                mCurrentEmergencyDesc.setText(emergencyState);
                mCurrentEmergencyDesc.setVisibility(emergencyState.length() > 0? View.VISIBLE: View.GONE);
            }
        }

        boolean proMonitoringDisplayed = currentService.pro_monitoring_status != null && currentService.pro_monitoring_status.displayed;
        // Same community filter as for emergency: pro monitoring must be available and free of
        // warnings to appear.
        if (CurrentSession.getCurrentSite().isCommunity()) {
            proMonitoringDisplayed = proMonitoringDisplayed && currentService.pro_monitoring_status.available && !currentService.pro_monitoring_status.warning;
        }
        int proMonitoringVisibility = proMonitoringDisplayed ? View.VISIBLE : View.GONE;
        mProMonitorContainer.setVisibility(proMonitoringVisibility);

        if(proMonitoringDisplayed) {
            if (CurrentSession.getCurrentSite().isCommunity() && currentService.pro_monitoring_status.warning) {
                mNoServicesContainer.setVisibility(View.VISIBLE);
                mProMonitorContainer.setVisibility(View.GONE);

            } else {
                mCurrentProMonitorWarn.setVisibility(currentService.pro_monitoring_status.warning ? View.VISIBLE : View.GONE);
                String monitoringState = getProMonitoringStatusText(currentService.pro_monitoring_status.available, currentService.pro_monitoring_status.warning);
                mCurrentProMonitorDesc.setText(monitoringState);
                mCurrentProMonitorDesc.setVisibility(monitoringState.length() > 0 ? View.VISIBLE : View.GONE);
            }
        }

        mMyServicesTitle.setText(CurrentSession.getCurrentSite().isCommunity() ? R.string.offer_community_services: R.string.services_my_services);
        if (CurrentSession.getCurrentSite().isCommunity()) {
            // Community sites show the "no services" block only when all three cells are hidden.
            // For example, if emergency is visible, the block stays gone.
            mNoServicesContainer.setVisibility(emergencyVisibility != View.VISIBLE
                    && proMonitoringVisibility != View.VISIBLE
                    && cvrVisibility != View.VISIBLE ? View.VISIBLE : View.GONE);

        } else {
            // On other sites the services title is hidden when none of the three cells is visible.
            mMyServicesTitle.setVisibility(emergencyVisibility == View.VISIBLE
                    || proMonitoringVisibility == View.VISIBLE
                    || cvrVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }


    }


    @OnClick(R.id.invoice_container)
    public void invoices() {
        // Clears the invoice fragment's prepared data before switching. The cast requires the host
        // activity to be DashboardActivity.
        InvoicesFragment.prepareFragmentData(null, null);
        ((DashboardActivity)getActivity()).changeFragment(new InvoicesFragment());
    }

    @OnClick(R.id.current_services_cvr)
    public void configCVR() {
        // While the subscription is "subscribing", every cell tap only shows an information
        // snackbar. Otherwise an available CVR opens setup, fetching the available services first
        // if none are cached, and an unavailable one opens marketing.
        if ("subscribing".equals(currentService.status)) {
            SnackbarHelper.displayInformation(R.string.subscription_success_new_explain, getActivity());
        } else if(currentService.cvr_status.available) {
            if(ServicesContext.getInstance().getAvailableServices() != null) {
                openCvrSetup();
            } else {
                loadAvailableServices();
            }
        } else {
            openCvrMarketing();
        }
    }

    @OnClick(R.id.container_current_services_emergency)
    public void configEmergency() {
        // Partner services are fetched on every tap, with no cache check, before the AXA flow
        // opens.
        if ("subscribing".equals(currentService.status)) {
            SnackbarHelper.displayInformation(R.string.subscription_success_new_explain, getActivity());
        } else {
          loadAxaServices();
        }
    }

    @OnClick(R.id.container_current_services_pro_monitoring)
    public void configProMonitoring() {
        // Same "subscribing" guard; otherwise the provider decides which partner flow loads.
        if ("subscribing".equals(currentService.status)) {
            SnackbarHelper.displayInformation(R.string.subscription_success_new_explain, getActivity());
        } else {
        configureProMonitoring();
        }
    }

    @OnClick(R.id.current_offer_container)
    public void changeOffer() {
        // Changing the offer is blocked during "subscribing" just like the service cells.
        if ("subscribing".equals(currentService.status)) {
            SnackbarHelper.displayInformation(R.string.subscription_success_new_explain, getActivity());
        } else {
            startActivity(new Intent(getActivity(), SelectOfferActivity.class));
        }
    }

    @OnClick(R.id.change_card_cell)
    public void changeCard() {
        // Requests a card-change URL and opens it in a web view fragment inside DashboardActivity.
        // A null response or empty location shows a generic error. A failure reports the error but
        // keeps the user on this screen.
        DialogHelper.displayProgressDialog(getActivity());
        ApplicationBuzz.getApiClient().getChangeCardURL(CurrentSession.getCurrentSite().site_id, new ApiCallback(this) {
            @Override
            public void onSuccessSafe(Object response) {
                onChangeCardResponse((ChangeCardResponse) response);
            }

            public void onChangeCardResponse(ChangeCardResponse response) {
                DialogHelper.dismissProgressDialog();
                if(response != null && !TextUtils.isEmpty(response.location)) {
                    Fragment webView = WebViewFragment.getFragment(response.location);
                    ((DashboardActivity)getActivity()).changeFragment(webView);

                } else {
                    SnackbarHelper.displayError(R.string.unknown_error, null, getActivity());
                }
            }

            @Override
            public void onFailureSafe(int code, String errorRes, JSONObject errorObject) {
                DialogHelper.dismissProgressDialog();
                handleServerFailure(code, errorRes, errorObject);
            }
        });
    }



    /**
     * Returns the same picto for every offer code.
     */
    private Drawable getOfferDrawable(String offerCode) {
        return getActivity().getResources().getDrawable(R.drawable.ic_service_button_picto);
    }

    /**
     * Maps the four known statuses to texts, inserting processDate for "cancelling" and "active".
     * A null or unknown status yields an empty string.
     */
    private String getOfferStatusText(String status, String processDate) {
        String res = "";
        if (status != null) {
            switch (status) {
                case "free":
                    res = getActivity().getString(R.string.services_status_free);
                    break;
                case "cancelling":
                    res = getActivity().getString(R.string.services_status_cancelling,processDate);
                    break;
                case "subscribing":
                    res = getActivity().getString(R.string.services_status_subscribing);
                    break;
                case "active":
                    res = getActivity().getString(R.string.services_status_active, processDate);
                    break;
            }
        }


        return res;
    }

    /**
     * Checked in order: unavailable gives the upgrade prompt, a warning gives the attention
     * notice, a span of 7 gives the 7-day text, and any other span gives the 1-day text. For
     * example, an available span of 3 without a warning shows the 1-day text.
     */
    private String getCvrSpanText(int cvrSpan, boolean available, boolean status) {
        return !available? getActivity().getString(R.string.services_upgrade_for_service) :
                status ? getActivity().getString(R.string.service_needs_attention) :
                        cvrSpan == 7 ? getActivity().getString(R.string.services_cvr_span_7)
                                :  getActivity().getString(R.string.services_cvr_span_1);
    }

    /**
     * Unavailable gives the upgrade prompt and a warning gives the attention notice. Available
     * without a warning returns an empty string, which hides the description.
     */
    private String getEmergencyStatusText(boolean available, boolean warning) {
        String res = "";
        if (!available) {
            res = getActivity().getString(R.string.services_upgrade_for_service);
        } else if (warning) {
            res = getActivity().getString(R.string.service_needs_attention);
        }
        return res;
    }

    /**
     * Same mapping as for emergency: an empty string for an available service without a warning
     * hides the description line.
     */
    private String getProMonitoringStatusText(boolean available, boolean warning) {
        String res = "";
        if (!available) {
            res = getActivity().getString(R.string.services_upgrade_for_service);
        } else if (warning) {
            res = getActivity().getString(R.string.service_needs_attention);
        }
        return res;
    }
}
