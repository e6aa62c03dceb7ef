/*
 * Shows the camera a QR code built by the API from the current site, the Wi‑Fi SSID and the
 * password, then asks whether the camera reacted. The window is forced to full brightness while
 * the view exists and restored in onDestroyView. The caller sets public fields before showing the
 * fragment, and they choose one of three paths. With shouldGoToNextScreen and a controller, it
 * skips ahead after 750 ms. With existing bitmap bytes, it decodes and shows them. Otherwise it
 * fetches a new code. Yes, or the automatic skip, notifies the controller and opens
 * Step4ConnectingFragment, while no opens the reset diagnosis.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arcsoft.closeli.addcamera.AddCameraByQrCodeTask;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.camera.InstallCameraActivity;
import com.galtalor.android.buzz.common.helper.SnackbarHelper;
import com.galtalor.android.buzz.core.api.ApiCall;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;
import com.galtalor.android.buzz.core.utils.LocaleUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Generates a QR code for the camera.
 */
public class Step3QrCodeFragment extends AbstractInstallationFragment {
    /**
     * Window brightness saved before this screen forced full brightness; onDestroyView writes it
     * back.
     */
    private float originalScreenBrightness;
    /**
     * Set by the caller before the fragment is shown. When it is non-null, it is told that the
     * camera scanned the code and is handed on to Step4ConnectingFragment.
     */
    public AddCameraByQrCodeTask.IAddCameraByQrCodeController mController;
    /**
     * Encoded image bytes that BitmapFactory decodes when the view is built. When this is null, a
     * new code is requested from the API instead.
     */
    public byte[] qrCodeBitmap;
    @BindView(R.id.pic_qrcode)
    ImageView mQrCode;
    @BindView(R.id.container_questions)
    ViewGroup mContainerQuestions;
    @BindView(R.id.progress)
    ProgressWheel mProgress;
    @BindView(R.id.text_question)
    TextView mTextQuestion;
    /**
     * When true, the QR code is neither fetched nor shown, and onViewCreated advances on its own
     * if a controller is set.
     */
    public boolean shouldGoToNextScreen = false;
    /**
     * Checked by goToNextStep before it navigates; onCreateView resets it to false each time the
     * view is built.
     */
    private boolean nextStepBlocked;
    /**
     * Shared entry point for the first load and for the retry action of the error snackbar.
     */
    private void loadQrCode() {
        generateQrCode();
    }

    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_install_camera_step3, container, false);
        ButterKnife.bind(this, view);

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Brightness is saved before it is overwritten so onDestroyView can restore it.
        // setAttributes must be called again because changing lp alone does not apply the change
        // to the window.
        originalScreenBrightness = lp.screenBrightness;
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getActivity().getWindow().setAttributes(lp);

        setUpCloseToolbar();

        // If the screen is about to skip ahead, nothing is loaded. Otherwise, bytes handed in by
        // the previous screen are shown directly and the API is not called again.
        if (!shouldGoToNextScreen) {
            if (qrCodeBitmap == null) {
                loadQrCode();
            } else {
                mQrCode.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mTextQuestion.setVisibility(View.VISIBLE);
                mContainerQuestions.setVisibility(View.VISIBLE);
                mQrCode.setImageBitmap(BitmapFactory.decodeByteArray(qrCodeBitmap, 0, qrCodeBitmap.length));
            }
        }

        nextStepBlocked = false;

        // Non-metric locales swap in the IV_003_explanationQRCode_is question text; metric locales
        // keep the layout's text.
        if (!LocaleUtils.isUsingMetricSystem())
            mTextQuestion.setText(R.string.IV_003_explanationQRCode_is);

        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Advances on its own only when both the flag and a controller are set, 750 ms after the
        // view exists, through the base class's postDelayedSafe.
        if (shouldGoToNextScreen && mController != null) {
            postDelayedSafe(new Runnable() {
                @Override
                public void run() {
                    goToNextStep();
                }
            }, 750);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment may be detached by the time its view is destroyed. This guard skips the
        // restore then, because calling the window would throw NullPointerException.
        if (getActivity() != null && getActivity().getWindow() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.screenBrightness = originalScreenBrightness;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick(R.id.btn_no)
    public void no() {
        StepDiagResetFragment diagResetFragment = new StepDiagResetFragment();
        // Uses displayDiagnosisFragment rather than changeFragment to open the reset diagnosis.
        getInstallationActivity().displayDiagnosisFragment(diagResetFragment);
    }

    @OnClick(R.id.btn_yes)
    public void yes() {
        goToNextStep();
    }

    private InstallCameraActivity getInstallCameraActivity() {
        return (InstallCameraActivity) getActivity();
    }

    private void generateQrCode() {
        // Returns quietly when detached or when the Wi‑Fi manager has no SSID; in both cases no
        // request is sent and no error snackbar appears.
        if (getActivity() == null)
            return;

        final String ssid = getInstallCameraActivity().getWifiManager().getSSID();
        final String password = getInstallCameraActivity().getWifiManager().getPassword();

        if (ssid == null)
            return;

        if ("envMulti".equals("envProdOnly")) {
            SnackbarHelper.displayInformation("SSID : " + ssid + ", Password : " + password, getActivity());
        }

        // Surrounding quotes are stripped from the SSID before it is sent, while the password is
        // sent unchanged. The result arrives through the callback, and the view updates are posted
        // with runOnUiThread.
        new ApiCall(getActivity()).generateQRCode(CurrentSession.getCurrentSite().site_id, stripQuotes(ssid), password, new ApiCallback() {
            @Override
            public void onSuccess(final Object responseObject) {
                // Assumes a successful call delivers a Bitmap; any other type makes this cast
                // throw ClassCastException.
                Bitmap bitmap = (Bitmap) responseObject;
                onQrBitmapReceived(bitmap);
            }

            public void onQrBitmapReceived(final Bitmap bitmap) {
                // Inside the anonymous callback, super refers to ApiCallback.onSuccess, so the
                // base callback still receives the bitmap.
                super.onSuccess(bitmap);

                // A null bitmap or a detached fragment both go to showQrCodeError. That method
                // returns at once when the fragment is detached, so a detached fragment ends with
                // nothing shown.
                if (bitmap == null || Step3QrCodeFragment.this.getActivity() == null) {
                    showQrCodeError();
                } else {
                    Step3QrCodeFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mQrCode.setVisibility(View.VISIBLE);
                            mProgress.setVisibility(View.GONE);
                            mTextQuestion.setVisibility(View.VISIBLE);
                            mContainerQuestions.setVisibility(View.VISIBLE);

                            mQrCode.setImageBitmap(bitmap);
                        }
                    });
                }
            }

        });
    }

    private void showQrCodeError() {
        // The snackbar needs an attached activity. Its retry action runs the whole fetch again
        // through loadQrCode.
        if (getActivity() == null || !isAdded())
            return;

        SnackbarHelper.displayError(R.string.IV_LED_pb_blue_title, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadQrCode();
            }
        }, getActivity());
    }

    private void goToNextStep() {
        // The controller is told that the code was scanned before the block check, so it is
        // notified even when nextStepBlocked stops the navigation.
        if (mController != null) {
            mController.onCameraScannedQrCode();
        }

        if (!nextStepBlocked) {
            Step4ConnectingFragment fragment = new Step4ConnectingFragment();
            // The controller and bitmap travel to the next screen through public fields, the same
            // way this fragment receives them.
            fragment.mController = mController;
            fragment.qrCodeBitmap = qrCodeBitmap;

            getInstallationActivity().changeFragment(fragment);
        }
    }


    private String stripQuotes(String text) {
        // Removes one pair of quotes only when both the first and last characters are quotes. For
        // example, a quoted "Home" becomes Home, while Home, or Home with only a leading quote, is
        // returned unchanged. An empty string makes charAt(0) throw
        // StringIndexOutOfBoundsException, and a lone quote character makes substring(1, 0) throw.
        return (text.charAt(0) == '"' && text.charAt(text.length() - 1) == '"') ? text.substring(1, text.length() - 1) : text;
    }


    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
