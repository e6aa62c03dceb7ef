/*
 * Shows a bottom-sheet dialog with one push-to-talk control that records microphone audio while it
 * is held. A press calls startRecording, which prepares the recorder, sets the shared recording
 * flag and plays a short expand animation. If the press is still held when that animation ends,
 * onAnimationEnd starts the recorder and a 5-second progress animation. A release, a cancel or the
 * end of the progress animation all reach stopRecording, which clears the flag, reverses the
 * visuals and passes the camera to the recorder's stop. The hosting activity supplies both the
 * manager and the camera.
 */
package com.galtalor.android.mss.sdk;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;

/**
 * This {@link android.support.v4.app.DialogFragment} handles push to talk recording and sending
 * to the camera.
 */
public class PushToTalkFragment extends BottomSheetDialogFragment implements Animator.AnimatorListener, View.OnTouchListener {
    private ViewGroup rootView;

    private TextView statusText;
    private ViewGroup pttContainer;
    private CircleProgressView progressCircle;

    /**
     * Runs from 0 to 1 over 450 ms, tinting and shrinking the control. Its forward end is what
     * starts the actual recorder, and its reverse plays on release.
     */
    private ValueAnimator expandAnimator;
    /**
     * Runs from 0 to 1 over 5000 ms to fill the progress circle. Reaching its end stops recording,
     * so one press records at most about five seconds.
     */
    private ValueAnimator recordingAnimator;

    @ColorInt private int startColor;
    @ColorInt private int endColor;
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * True from a successful prepare until stopRecording. onAnimationEnd reads it to tell a
     * finished forward expansion from a finished reverse.
     */
    private boolean recording = false;

    /**
     * The height is read back in onCreateView and applied to the root view on its first layout.
     * Without arguments the sheet wraps its content.
     */
    static PushToTalkFragment newInstance(int height) {
        Bundle args = new Bundle();
        args.putInt("height", height);

        PushToTalkFragment fragment = new PushToTalkFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.galtalor_sdk_fragment_pushtotalk, container, false);

        final int layoutHeight = getArguments() != null ? getArguments().getInt("height", ViewGroup.LayoutParams.WRAP_CONTENT) : ViewGroup.LayoutParams.WRAP_CONTENT;

        rootView = (ViewGroup) v.findViewById(R.id.root);
        statusText = (TextView) v.findViewById(R.id.text);
        pttContainer = (ViewGroup) v.findViewById(R.id.container_ppt);
        progressCircle = (CircleProgressView) v.findViewById(R.id.progress_circle);

        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private boolean laidOut = false;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs once. By the first layout the root sits inside the bottom-sheet container,
                // so its parent can be looked up. The height change triggers a further layout,
                // which this flag ignores.
                if (!laidOut) {
                    setupBottomSheet();
                    v.getLayoutParams().height = layoutHeight;
                    v.requestLayout();

                    laidOut = true;
                }
            }
        });

        startColor = ContextCompat.getColor(getContext(), R.color.blue);
        endColor = ContextCompat.getColor(getContext(), R.color.orange);
        pttContainer.setOnTouchListener(this);

        expandAnimator = ValueAnimator.ofFloat(0, 1);
        expandAnimator.setDuration(450);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                updateTint(fraction);
                updateScale(fraction);
            }
        });
        expandAnimator.addListener(this);

        recordingAnimator = ValueAnimator.ofFloat(0, 1);
        recordingAnimator.setDuration(5000);
        recordingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                progressCircle.setProgress(fraction);
            }
        });
        recordingAnimator.addListener(this);

        updateVisibility(getResources().getConfiguration().orientation);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of zero with the dim flag set leaves the content behind the sheet fully
            // visible.
            params.dimAmount = 0;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            window.setAttributes(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the control to its resting look each time the dialog comes back: blue, full size,
        // empty circle.
        updateTint(0);
        updateScale(0);
        progressCircle.setProgress(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateVisibility(newConfig.orientation);
    }

    private void updateVisibility(int orientation) {
        // The whole sheet is hidden in landscape and shown in portrait.
        int visibility = orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;

        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    private void setupBottomSheet() {
        if (rootView.getParent() instanceof View) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) rootView.getParent());

            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Do not allow the BottomSheet to be dragged if recording is currently active.
                    if (isRecordingActive() && newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // Forcing EXPANDED while recording, or while the expand animation plays,
                        // snaps the sheet back instead of letting a drag start.
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // no-op
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == pttContainer) {
            switch (event.getAction()) {
                // Returning true on the down event makes the later up or cancel events of the same
                // gesture arrive here.
                case MotionEvent.ACTION_DOWN:
                    startRecording();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopRecording();
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reached both when the expansion finishes and when its reverse finishes. Only the forward
        // case, with the press still held, has recording true, so a release during expansion never
        // starts the recorder.
        if (getManager() != null && recording && animation == expandAnimator) {
            try {
                getManager().getPushToTalkRecorder().start(getContext());
                recordingAnimator.start();

                statusText.setText(R.string.BV_002_pushToTalk_speakNow);
            } catch (IOException e) {
                showError();
            }
        } else if (animation == recordingAnimator) {
            // The progress animation running to its end means the time limit was hit, so recording
            // stops as if the button were released.
            progressCircle.setProgress(0);

            stopRecording();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    private void startRecording() {
        // Ignores a second press while a recording is in progress, and does nothing without a
        // manager.
        if (getManager() != null && !recording) {
            try {
                getManager().getPushToTalkRecorder().prepare(getContext());

                // Set only after prepare succeeds. If prepare throws, the flag stays false and the
                // next press can try again.
                recording = true;

                expandAnimator.start();
            } catch (IOException e) {
                showError();
            }
        }
    }

    private void stopRecording() {
        if (recording && getCamera() != null && getManager() != null) {
            // The flag is cleared before recordingAnimator is ended because ending a running
            // animator calls onAnimationEnd, which calls stopRecording again. With the flag
            // already false, that nested call does nothing.
            recording = false;

            expandAnimator.reverse();
            recordingAnimator.end();
            statusText.setText(R.string.BV_002_pushToTalk_desc);

            // Called even when the release came before the recorder started. In that case the
            // recorder only releases its prepared instance.
            getManager().getPushToTalkRecorder().stop(getContext(), getCamera());
        }
    }

    private boolean isRecordingActive() {
        // Also true while the reverse expansion plays after release, so the sheet stays locked
        // until the control is back at rest.
        return recording || expandAnimator.isRunning();
    }

    private void updateTint(float fraction) {
        // ArgbEvaluator blends each channel separately, so a fraction of 0.5 gives the colour
        // halfway between blue and orange.
        int color = (int) colorEvaluator.evaluate(fraction, startColor, endColor);
        DrawableCompat.setTint(DrawableCompat.wrap(progressCircle.getBackground()), color);
    }

    private void updateScale(float fraction) {
        final float SCALE = 0.1f;

        // The control shrinks linearly: fraction 0 gives scale 1.0 and fraction 1 gives 0.9.
        progressCircle.setScaleX(1 - SCALE * fraction);
        progressCircle.setScaleY(1 - SCALE * fraction);
    }

    private void showError() {
        if (getActivity() == null) {
            return;
        }

        // Shown on the activity's content view rather than on the sheet.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.default_error_message, Snackbar.LENGTH_SHORT);

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
        snackbar.show();
    }

    @Nullable
    private GaltalorCameraPlayerHost getPlayerHost() {
        // The hosting activity must implement GaltalorCameraPlayerHost, or this cast throws
        // ClassCastException.
        return (GaltalorCameraPlayerHost) getActivity();
    }

    @Nullable
    private GaltalorVideoDevice getCamera() {
        // Both lookups return null while the fragment is detached, which makes the start and stop
        // paths skip their work.
        return getPlayerHost() != null ? getPlayerHost().getCamera() : null;
    }

    @Nullable
    private CameraManagerFragment getManager() {
        return getPlayerHost() != null ? getPlayerHost().getManager() : null;
    }
}
