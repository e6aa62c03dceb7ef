/*
 * Draws a bar with evenly spaced slots and a larger slider circle, all sized from the view height,
 * and moves the slider by touch. While a gesture runs, onTouchEvent stores the finger's x in
 * dragX. onDraw draws from dragX when it is set and from currentIndex otherwise. On release,
 * nearestIndex turns the x into a slot. The optional container is asked not to intercept touches
 * for the length of a gesture, so a scrolling parent does not take over the drag.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontal slider with rangeCount slots on a bar. The slider circle follows the finger and snaps
 * to the nearest slot on release, which is reported to the listener when it changed. Bar height
 * and radii are fractions of the view height; slots up to the current one use the filled colour.
 */
public class RangeSliderView extends View {

    public interface OnSlideListener {
        void onSlide(int index);
    }

    /**
     * This field is public and writable. Writing it directly skips both the clamp in
     * setInitialIndex and the redraw.
     */
    public int currentIndex = 0;

    private int rangeCount = 5;
    private float barHeightPercent = 0.1f;
    private float slotRadiusPercent = 0.125f;
    private float sliderRadiusPercent = 0.25f;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSlideListener listener;
    private ViewGroup container;
    /**
     * X of the slider centre while dragging, -1 otherwise.
     */
    private float dragX = -1;

    public RangeSliderView(Context context) {
        this(context, null);
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(0xFFCCCCCC);
        filledPaint.setColor(0xFFFF9800);
    }

    public void setRangeCount(int rangeCount) {
        // The count is kept at 2 or more because slotX divides by rangeCount - 1, so 1 or 0
        // becomes 2. Call this before setInitialIndex, which clamps against the count in place at
        // the time.
        this.rangeCount = Math.max(2, rangeCount);
        invalidate();
    }

    /**
     * Moves the slider to this slot without calling the listener.
     */
    public void setInitialIndex(int index) {
        // Clamped to 0..rangeCount-1, so 7 with 5 slots becomes 4 and -3 becomes 0.
        currentIndex = Math.max(0, Math.min(rangeCount - 1, index));
        invalidate();
    }

    public void setBarHeightPercent(float percent) {
        barHeightPercent = percent;
        invalidate();
    }

    public void setSlotRadiusPercent(float percent) {
        slotRadiusPercent = percent;
        invalidate();
    }

    public void setSliderRadiusPercent(float percent) {
        sliderRadiusPercent = percent;
        invalidate();
    }

    public void setEmptyColor(int color) {
        emptyPaint.setColor(color);
        invalidate();
    }

    public void setFilledColor(int color) {
        filledPaint.setColor(color);
        invalidate();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /**
     * The scrolling parent, which is kept from intercepting touches while the slider is dragged.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    private float slotX(int index) {
        // Slots start one slider radius in from the padding on each side, so the slider circle at
        // either end stays inside the view. For example, height 40, width 240, no padding and 5
        // slots give margin 10 and width 220, so slot 2 sits at 10 + 220*2/4 = 120.
        float margin = getHeight() * sliderRadiusPercent + getPaddingLeft();
        float width = getWidth() - getPaddingRight() - getHeight() * sliderRadiusPercent - margin;
        return margin + width * index / (rangeCount - 1);
    }

    private int nearestIndex(float x) {
        // This is a linear scan from slot 0. The strict < keeps the lower index on a tie, so a
        // touch exactly between slots 1 and 2 gives slot 1.
        int nearest = 0;
        for (int i = 1; i < rangeCount; i++) {
            if (Math.abs(slotX(i) - x) < Math.abs(slotX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float cy = h / 2f;
        // While dragging, the slider follows the finger but is clamped between the first and last
        // slot.
        float sliderX = dragX >= 0 ? Math.max(slotX(0), Math.min(slotX(rangeCount - 1), dragX)) : slotX(currentIndex);
        // Half the bar height, never below 1 px, so a small height or percent still draws a
        // visible bar.
        float half = Math.max(1f, h * barHeightPercent / 2f);
        canvas.drawRect(slotX(0), cy - half, slotX(rangeCount - 1), cy + half, emptyPaint);
        // The filled part is drawn over the empty bar, from the first slot up to the slider.
        canvas.drawRect(slotX(0), cy - half, sliderX, cy + half, filledPaint);
        for (int i = 0; i < rangeCount; i++) {
            // A slot is filled once the slider is at or past it, so during a drag the slots fill
            // as the finger passes them.
            canvas.drawCircle(slotX(i), cy, h * slotRadiusPercent, slotX(i) <= sliderX ? filledPaint : emptyPaint);
        }
        // The slider is drawn last so it covers the bar and any slot under it.
        canvas.drawCircle(sliderX, cy, h * sliderRadiusPercent, filledPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider returns false, leaving the touch to the views beneath it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (container != null) {
                    // Keeps a scrolling parent from taking over a horizontal drag. The request is
                    // released on up or cancel.
                    container.requestDisallowInterceptTouchEvent(true);
                }
                dragX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                dragX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Snaps from the raw release x rather than the clamped drag position. Both give
                // the same slot, because points beyond either end are closest to the end slot.
                int index = nearestIndex(event.getX());
                dragX = -1;
                // The listener hears only about a change of slot; releasing on the current slot
                // just redraws.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.onSlide(index);
                    }
                }
                releaseContainer();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the previous slot and fires no callback.
                dragX = -1;
                releaseContainer();
                break;
            default:
                // Other actions, such as extra pointers, are consumed without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    private void releaseContainer() {
        if (container != null) {
            container.requestDisallowInterceptTouchEvent(false);
        }
    }
}
