/*
 * A TextureView whose content the user can pinch-zoom between 0.8x and 8x, pan with one finger,
 * and reset to 1x with a single tap. Each touch goes through the scale detector, then the tap
 * detector, then the one-finger drag handler. All three change the shared scale and pivot fields,
 * and applyTransform then rebuilds the view matrix from them. While a scale animation runs,
 * touches are not consumed and the animator drives applyTransform.
 */
package com.galtalor.android.mss.sdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ZoomableTextureView extends TextureView implements View.OnTouchListener {

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Matrix matrix;
    /**
     * Zoom factor, clamped to 0.8..8 by the pinch handler and animated back to 1 by both reset
     * paths.
     */
    private float scale = 1.f;
    /**
     * These two are not an offset: applyTransform uses them as the pivot of the scale, and
     * dragging clamps them to the view bounds.
     */
    private float translateX = 0f;
    private float translateY = 0f;

    /**
     * Previous single-finger position, used to turn each move into a delta.
     */
    private float lastTouchX = 0f;
    private float lastTouchY = 0f;

    /**
     * True while a scale animation runs; touches are then left unconsumed.
     */
    private boolean animating = false;
    /**
     * True only between a single-finger down and its up. A second finger clears it, and onScale
     * and the tap reset both act only while it is false.
     */
    private boolean pointerDown = false;


    public ZoomableTextureView(Context context) {
        super(context);
        initView(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDoubleTap());
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (animating) {
            return false;
        }

        // The detectors update scale and pivot, and handleTouchEvent updates the drag state,
        // before a single applyTransform renders the result.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        handleTouchEvent(event);
        // Skipped when a detector callback has just started an animation, which then owns the
        // transform.
        if (!animating) {
            applyTransform();
        }

        return true;
    }

    private void applyTransform() {
        // Reset each time so the matrix holds only the current scale around the pivot, with
        // nothing carried over from earlier frames.
        matrix.reset();
        matrix.postScale(scale, scale, translateX, translateY);
        setTransform(matrix);
    }

    /**
     * Ignored while an animation runs; otherwise scale moves from its current value to the target
     * over 350 ms with deceleration, rendering every frame.
     */
    private void animateScaleTo(float from, float to) {
        if (animating) {
            return;
        }

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(from, to);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.setDuration(350);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                applyTransform();
            }
        });

        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag and applying once more leaves the final value drawn and lets
                // touches through again.
                animating = false;
                applyTransform();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleAnimator.start();
    }

    private boolean handleTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            pointerDown = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && pointerDown) {

            // Új pozíció meghatározása.
            float newTranslateX = translateX + (lastTouchX - event.getX()) / (1f + scale / 3f);
            // The finger delta moves the pivot the opposite way, divided by 1 + scale/3. At scale
            // 3 the divisor is 2, so a 100 px drag right moves the pivot 50 px left. The pivot is
            // weighted by scale − 1 = 2, so the content shifts 100 px right, following the finger.
            float newTranslateY = translateY + (lastTouchY - event.getY()) / (1f + scale / 3f);
            // Clamped so the pivot stays inside the view, which bounds how far zoomed content can
            // be panned.
            translateX = Math.min(Math.max(newTranslateX, 0), getWidth());
            translateY = Math.min(Math.max(newTranslateY, 0), getHeight());

            // Stored after every move so each delta is measured from the previous event.
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
            pointerDown = false;
        } else if (event.getPointerCount() > 1) {
            // A second finger ends the drag so the pinch can take over.
            pointerDown = false;
            return false;
        } else {
            return false;
        }

        return true;
    }

    /**
     * Érintés figyelése.
     * Képet visszaállítja az alapállapotra.
     */
    private class GestureDoubleTap extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // The pivot is left unchanged, so the content shrinks back toward the last zoom point.
            if (!pointerDown) {
                animateScaleTo(scale, 1.f);
                return true;
            }

            return false;
        }
    }

    /**
     * Zoom-olás figyelése.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Scale at pinch start, compared in onScaleEnd to detect a pinch that zoomed out.
         */
        private float initialScale;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            initialScale = scale;
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            //Ha az egyik kezünk le van nyomva, ne csináljunk zoom-ot.
            if (!pointerDown) {
                // Factors multiply per event, then clamp: 6 × 1.5 = 9 becomes 8, and 1 × 0.5
                // becomes 0.8.
                scale *= detector.getScaleFactor();
                scale = Math.max(0.8f, Math.min(scale, 8.0f));

                // The pivot follows the fingers' focus point, so zoom centers under the pinch.
                translateX = detector.getFocusX();
                translateY = detector.getFocusY();
                return true;
            }
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

            // Ha a mostani képarány kisebb 1.2-nél vagy korábban a képarány
            // nagyobb volt a mostaninál, akkor natívra állítjuk vissza a felbontást.
            if (scale < 1.2f || initialScale > scale) {
                // Example: a pinch from 1 to 1.1 snaps back to 1, one from 1 to 2 stays, and one
                // from 4 down to 3 snaps back because it zoomed out.
                animateScaleTo(scale, 1.f);
            }
        }
    }
}
