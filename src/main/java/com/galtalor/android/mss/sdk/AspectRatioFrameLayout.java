package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Makes a frame with respect to the aspect ratio 16:9.
 *
 */
public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * By default the height is derived from the measured width.
     */
    private boolean applyRatioToHeight = true;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //We can keep one dimension from the parent layout, for example constant width.
        //Then we have to calculate the new height using aspect ratio:
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        float ratio = 16f / 9f;

        // Example: width 1600 gives height 900, and height 900 gives width 1600. The int cast
        // truncates, so width 1000 gives height 562.
        float newWidth = height * ratio;
        float newHeight = width / ratio;

        // A height of 0 forces the height-from-width branch even in width mode, which avoids
        // producing a zero width.
        if (applyRatioToHeight || height == 0) {
            height = (int) newHeight;
        } else {
            width = (int) newWidth;
        }

        // Both specs are EXACTLY, so the parent's measure modes are overridden and children are
        // measured against the computed size.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        );
    }

    /**
     * Sets to apply ratio to width.
     * Height is already known to the view.
     * This method has to be called before {@link #onMeasure(int, int)}.
     */
    public void setApplyRatioToWidth() {
        this.applyRatioToHeight = false;
    }

    /**
     * Sets to apply ratio to height.
     * Width is already known to the view.
     * This method has to be called before {@link #onMeasure(int, int)}.
     */
    public void setApplyRatioToHeight() {
        this.applyRatioToHeight = true;
    }
}
