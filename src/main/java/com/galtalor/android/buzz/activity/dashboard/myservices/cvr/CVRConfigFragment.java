/*
 * Lets the user pick a recording span and which cameras get it for the CVR service, shows the
 * resulting monthly price, and sends the choice as a checkout. On view creation it reads the
 * offered service and the current status from the ServicesContext singleton, fills the option list
 * and price, and snapshots the state. Each item click then changes that shared status object in
 * place, redraws the list and reprices. The validate button is enabled only while the state string
 * differs from the snapshot, and its click posts the checkout and swaps to a result fragment.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cvr;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.FailChangeOfferFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesActivity;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesContext;
import com.galtalor.android.buzz.activity.dashboard.myservices.ServicesUtils;
import com.galtalor.android.buzz.activity.dashboard.myservices.SuccessChangeOfferFragment;
import com.galtalor.android.buzz.activity.dashboard.myservices.WebViewFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.dao.AvailableService;
import com.galtalor.android.buzz.core.dao.Checkout;
import com.galtalor.android.buzz.core.dao.CheckoutResponse;
import com.galtalor.android.buzz.core.dao.CurrentServiceCVRStatus;
import com.galtalor.android.buzz.core.dao.CurrentServiceCameraStatus;
import com.galtalor.android.buzz.core.dao.ServiceCVROption;
import com.galtalor.android.buzz.core.dao.ServicePrice;
import com.galtalor.android.buzz.core.dao.User;
import com.galtalor.android.buzz.core.session.CurrentSession;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * User can configure CVR
 */

public class CVRConfigFragment extends GaltalorFragment {

    // -------------------------------------------------------------------------------------------
    // CONSTANTS
    // -------------------------------------------------------------------------------------------
    public static final String CVR_CURRENT_OFFER = "currentOffer";


    // -------------------------------------------------------------------------------------------
    // ATTRIBUTES
    // -------------------------------------------------------------------------------------------
    @BindView(R.id.cvr_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.cvr_price_total)
    TextView mPriceTxt;

    @BindView(R.id.cvr_btn_validate_offer)
    Button mValidateCVR;
    /**
     * True when the service being configured has the same code as the subscribed one; then the
     * button confirms instead of paying, and changes are measured against the starting state.
     */
    private boolean sameOffer = false;

    /**
     * Created lazily by getItemClickListener and then reused, so every caller gets the same
     * instance.
     */
    private CVRRecyclerView.OnClickListener itemClickListener;
    private CVRRecyclerView.CVROptionsAdapter optionsAdapter;

    /**
     * Both come from ServicesContext in onViewCreatedSafe; cvrStatus is changed in place by clicks
     * and by pricing, so its cameras hold the live selection and their prices.
     */
    private AvailableService cvrService;
    private CurrentServiceCVRStatus cvrStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_cvr_config, container, false);

        // Binding here fills the view fields and the validate click before onViewCreatedSafe reads
        // them.
        ButterKnife.bind(CVRConfigFragment.this, v);

        return v;
    }

    // -------------------------------------------------------------------------------------------
    // LIFE CYCLE
    // -------------------------------------------------------------------------------------------
    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState,
        @NonNull User currentSession) {
        super.onViewCreatedSafe(view, savedInstanceState, currentSession);

        cvrService = ServicesContext.getInstance().getServiceForCVR();
        cvrStatus = ServicesContext.getInstance().getCVRStatus();
        // Without a service or a status there is nothing to price, so the button is disabled and
        // no adapter is set; the list stays empty and no click listener is ever created.
        if(cvrService == null || cvrStatus == null) {
            mValidateCVR.setEnabled(false);
            return;
        }

        optionsAdapter = new CVRRecyclerView.CVROptionsAdapter(mRecyclerView, getItemClickListener());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(optionsAdapter);

        // Flags the first active camera in list order as the first camera, which updatePrice
        // charges at the first-camera rate and buildCheckout puts at the head of the list.
        boolean usedFirst = false;
        for(CurrentServiceCameraStatus cam : cvrStatus.cameras) {
            if(cam.cvr_active) {
                if(!usedFirst) {
                    cam.isFirstCamera = true;
                    usedFirst = true;
                }
            }
        }

        optionsAdapter.refresh(cvrStatus, cvrService, getActivity());

        updatePrice();

        // If same offer, config must emulate current configuration
        sameOffer = ServicesContext.getInstance().getServiceForCVR().code.equals(ServicesContext.getInstance().getCurrentAvailableService().code);
        mValidateCVR.setText(sameOffer ? R.string.subscription_config_cvr_screen_bt_ok : R.string.subscription_config_cvr_screen_bt_payment);
        // The snapshot is taken only for the same offer. Otherwise initialState stays empty, while
        // getCvrState always yields at least the span digits, so the button is enabled from the
        // start.
        initialState = sameOffer ? getCvrState() : "";
        updateValidateButton();
    }

    /**
     * Snapshot compared against getCvrState to decide whether anything changed.
     */
    private String initialState = "";
    /**
     * Encodes the span followed by one digit per camera, 1 for active and 0 for inactive, in list
     * order; span 7 with cameras on, off, on gives "7101". Which camera is first is not encoded,
     * so moving only the first flag does not enable the button.
     */
    private String getCvrState() {
        String state = ""+cvrStatus.cvr_span;
        for(CurrentServiceCameraStatus cam : cvrStatus.cameras) {
            state += cam.cvr_active ? "1" : "0";
        }
        return state;
    }

    /**
     * Returns the listener for clicks on the option items
     * @return The item click listener
     */
    private CVRRecyclerView.OnClickListener getItemClickListener() {
        // Built once on first use.
        if(itemClickListener == null) {
            itemClickListener = new CVRRecyclerView.OnClickListener() {
                @Override
                public void onClick(CVRRecyclerView.Item item) {
                    // Type 3 items carry a span value, type 4 items carry a camera index in their
                    // span field; any other type only triggers the redraw below.
                    switch (item.type_view) {
                        case 3:
                            // Span option clicked
                            cvrStatus.cvr_span = item.span;
                            break;

                        case 4:
                            // Installation cameras modifications
                            if(item.span < cvrStatus.cameras.size()) {

                                // Counter how many cameras are active at moment
                                int nbActive = 0;
                                for(CurrentServiceCameraStatus cam : cvrStatus.cameras) {
                                    if(cam.cvr_active) {
                                        nbActive++;
                                    }
                                }

                                // Get the camera clicked
                                CurrentServiceCameraStatus camera = cvrStatus.cameras.get(item.span);

                                // The last active camera can't be disabled
                                if(camera.cvr_active && nbActive < 2) {
                                    // Setting true again keeps the only active camera on, so the
                                    // last active camera cannot be switched off.
                                    camera.cvr_active = true;
                                } else {
                                    // If is the first camera activated
                                    // Configure another camera as first
                                    if(camera.isFirstCamera) {
                                        camera.isFirstCamera = false;
                                        camera.cvr_active = !camera.cvr_active;
                                        for(CurrentServiceCameraStatus cam : cvrStatus.cameras) {
                                            if(cam.cvr_active) {
                                                cam.isFirstCamera = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        // Update Status toggle activation
                                        camera.cvr_active = !camera.cvr_active;
                                        // When no camera was active, the one just turned on
                                        // becomes the first camera and is charged the first-camera
                                        // rate.
                                        if(camera.cvr_active && nbActive == 0) {
                                            camera.isFirstCamera = true;
                                        }
                                    }
                                }
                            }
                            break;

                        default:
                            break;
                    }

                    // Every click redraws from the changed status and reprices, which also
                    // re-evaluates the validate button.
                    optionsAdapter.refresh(cvrStatus, cvrService, getActivity());
                    updatePrice();
                }
            };
        }
        return itemClickListener;
    }

    // -------------------------------------------------------------------------------------------
    // PRICING
    // -------------------------------------------------------------------------------------------

    /**
     * Calculates and update current price of subscription
     */
    private void updatePrice() {
        String priceMensuel = getString(R.string.price_total);
        // The base monthly fee is the last price entry whose period is "month" in the CVR service;
        // it stays 0 if there is none.
        double monthPrice = 0;
        Log.e("ConfigCVR", "prices : " + ServicesContext.getInstance().getServiceForCVR().prices.size());
        for(ServicePrice p : ServicesContext.getInstance().getServiceForCVR().prices) {
             if(p.period.equals("month")) {
                 Log.e("ConfigCVR", "price : " + p.price);
                 monthPrice = p.price;
             }
        }

        // Each active camera takes the first price of the option whose span matches the current
        // span (the last match if several), at the first-camera or other-camera rate; inactive
        // cameras cost 0. Example: base 5, first-camera 10, other 4 and two active cameras give 5
        // + 10 + 4 = 19.
        for(CurrentServiceCameraStatus cam : cvrStatus.cameras) {
            if(cam.cvr_active) {
                ServiceCVROption optionUsed = null;
                for(ServiceCVROption option : cvrService.cvr_options) {
                    if(option.cvr_span == cvrStatus.cvr_span) {
                        optionUsed = option;
                    }
                }
                if(cam.isFirstCamera) {
                    cam.price = optionUsed.first_camera_prices.get(0).price;
                } else {
                    cam.price = optionUsed.other_camera_prices.get(0).price;
                }
            } else {
                cam.price = 0;
            }
        }

        // Sums the prices just written back onto the cameras, so the total matches the per-camera
        // values held in cvrStatus.
        for(CurrentServiceCameraStatus cam : cvrStatus.cameras) {
            monthPrice += cam.price;
        }

        // The currency comes from the currently subscribed service, not from the CVR service.
        priceMensuel += " " + getString(R.string.price_per_month, ServicesUtils.getFormattedPrice((float) monthPrice, ServicesContext.getInstance().getCurrentAvailableService().currency));

        mPriceTxt.setText(priceMensuel);
        // Called last so the button reflects the state after every repricing.
        updateValidateButton();
    }

    /**
     * Enabled and fully opaque only when the state differs from the snapshot; otherwise disabled
     * and half transparent.
     */
    private void updateValidateButton() {
        mValidateCVR.setEnabled(!initialState.equals(getCvrState()));
        mValidateCVR.setAlpha(initialState.equals(getCvrState()) ? 0.5f : 1f);
    }

    /**
     * Lists the device ids of active cameras, with the first camera inserted at index 0 and the
     * rest in list order; for cameras B (other), A (first), C (off) the result is A, B.
     */
    private Checkout buildCheckout() {
        ArrayList<String> cameras = new ArrayList<>();

        for(CurrentServiceCameraStatus cam : cvrStatus.cameras) {
            if(cam.cvr_active) {
                if(cam.isFirstCamera) {
                    cameras.add(0, cam.device_id);
                } else {
                    cameras.add(cam.device_id);
                }
            }
        }

        return Checkout.buildCheckout(cvrService.code, cvrStatus.cvr_span, cameras);
    }

    // -------------------------------------------------------------------------------------------
    // ACTION BUTTON
    // -------------------------------------------------------------------------------------------

    @OnClick(R.id.cvr_btn_validate_offer)
    public void validateChanges() {
        // The dialog is closed again in onFinish.
        DialogHelper.displayProgressDialog(getActivity());

        final Checkout checkout = buildCheckout();

        // Posts the checkout for the current site, with the callback tied to this fragment.
        ApplicationBuzz.getApiClient().getCheckout(CurrentSession.getCurrentSite().site_id, checkout, new ApiCallback(CVRConfigFragment.this) {

            @Override
            public void onSuccessSafe(Object result) {
                CheckoutResponse checkoutResponse = (CheckoutResponse) result;

                handleCheckoutResponse(checkoutResponse);
            }

            public void handleCheckoutResponse(CheckoutResponse checkoutResponse) {
                // Store the checkout result
                ServicesContext.getInstance().setSubsribingResult(checkoutResponse);

                // A non-empty location opens a web view of that address, otherwise the success
                // screen is shown. The host activity must be a ServicesActivity or the cast
                // throws.
                if(checkoutResponse.location != null && checkoutResponse.location.length() > 0) {
                    ((ServicesActivity) CVRConfigFragment.this.getActivity()).changeFragment(WebViewFragment.getFragment(checkoutResponse.location));
                } else {
                    ((ServicesActivity) CVRConfigFragment.this.getActivity()).changeFragment(new SuccessChangeOfferFragment());
                }

            }

            // Any failure, whatever its code, shows the failure screen.
            @Override
            public void onFailureSafe(int code, String json_error, JSONObject jsonErrorObject) {
                ((ServicesActivity) CVRConfigFragment.this.getActivity()).changeFragment(new FailChangeOfferFragment());
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened in validateChanges.
                DialogHelper.dismissProgressDialog();
            }
        });

    }
}
