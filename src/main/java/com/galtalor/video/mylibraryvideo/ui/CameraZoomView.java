/*
 * A touch image view for digital zoom, limited to 1x–4x. An outside listener decides whether touch
 * zoom is allowed, and at 1x the view grabs a player frame to zoom into.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

/**
 * Magic Zoom
 * <p/>
 * The view diplayed when digital zoom is performed
 */
public class CameraZoomView extends TouchImageView {

    public interface CameraZoomListener {
        boolean allowTouchAction();
    }

    private CameraActivity hostActivity;

    private CameraZoomListener zoomListener;

    public CameraZoomView(Context context) {
        super(context);

        applyZoomLimits();
    }

    public CameraZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyZoomLimits();
    }


    public CameraZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyZoomLimits();
    }

    /**
     * Every constructor applies the 1x–4x zoom bounds.
     */
    private void applyZoomLimits() {
        setMinZoom(1.f);
        setMaxZoom(4.f);
    }

    public void setListener(CameraZoomListener listener) {
        zoomListener = listener;
    }

    public void recycleBitmap() {
        if (getDrawable() != null && getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap() != null) {
            ((BitmapDrawable) getDrawable()).getBitmap().recycle();
        }
    }

    @Override
    protected boolean isTouchActionAllowed() {
        // With no listener set, touch actions are refused.
        return zoomListener != null ? zoomListener.allowTouchAction() : false;
    }

    @Override
    protected float getNextDoubleTapZoom(float curZoom) {
        // At 1x the view has no frame yet, so one is captured from the player before zooming.
        if (curZoom == 1 && getManager() != null && getManager().getPlayer()!= null) {
            this.setImageBitmap(getManager().getPlayer().captureFrame());
        }
        // Double tap cycles 1x→2x→4x→1x. For example, 1.5x goes to 2x and 3x goes to 4x.
        if (curZoom < 2.f) {
            return 2.f;
        } else if (curZoom < 4.f) {
            return 4.f;
        } else {
            return 1.f;
        }
    }

    public void zoomToScale(float scale, float x, float y) {
        // Sets the scale directly, refits the image to the view, then scrolls to the given point.
        normalizedScale = scale;
        fitImageToView();
        setScrollPosition(x, y);
    }

    private CameraManagerFragment getManager() {
        if (hostActivity == null) {
            return null;
        }

        return hostActivity.getManager();
    }

    public void setActivity(CameraActivity mActivity) {
        hostActivity = mActivity;
    }
}
