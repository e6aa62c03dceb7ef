/*
 * Draws progress as radial tick marks around a circle. onSizeChanged precomputes the end points of
 * one tick for every degree from 0 to 360, based on the view width. setProgress stores the value
 * and invalidates the view, and onDraw then draws the ticks for every fourth degree up to progress
 * × 360, starting at the top. onMeasure keeps the view square and capped, and touches are not
 * consumed.
 */
package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular progress view drawn as ticks around a circle.
 */
public class CircleProgressView extends View {

    private float progress;
    private Paint paint;
    private SparseArray<ProgressIndicator> indicators;
    /**
     * Upper bound on the square side in pixels.
     */
    private int maxWidth ;

    public CircleProgressView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.GaltalorMaxWidthLinearLayout);
        // Reuses the GaltalorMaxWidthLinearLayout maxWidth attribute. Without it, the default
        // Integer.MAX_VALUE means no cap.
        maxWidth = array.getDimensionPixelSize(R.styleable.GaltalorMaxWidthLinearLayout_maxWidth, Integer.MAX_VALUE);
        array.recycle();

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(getContext(), 1.8f));

        progress = 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // progress works as a fraction of a turn. At 0.5, i runs 0..179 and ticks are drawn at 4,
        // 8, …, 176, which gives 44 ticks. Degree 0 is skipped by the i > 0 test.
        for (int i = 0; i < 360f * progress; i++) {
            if(i > 0 && i % 4f == 0f) {
                indicators.get(i).draw(canvas, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change, so tick positions always match the current width; only w
        // is used, which relies on onMeasure making the view square.
        indicators = new SparseArray<>();
        for (int i = 0; i <= 360; i++) {
            indicators.put(i, new ProgressIndicator(w, i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the smaller spec size and then the cap. For example, a 1080×600 spec with maxWidth
        // 400 yields a 400×400 view.
        int size = measuredWidth > measuredHeight ? measuredHeight : measuredWidth;
        if(size > maxWidth) {
            size = maxWidth;
        }

        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false leaves every touch for the views behind or the parent.
        return false;
    }

    /**
     * The value is stored as given and only triggers a redraw; the range of ticks drawn follows
     * directly from it.
     */
    public void setProgress(float progress) {
        this.progress = progress;

        invalidate();
    }


    // region Helpers

    private static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // endregion

    // region Progress Indicator Class

    /**
     * A single tick of the progress circle.
     */
    private static class ProgressIndicator {

        private static final int DEFAULT_INDICATOR_INDENTATION_DP = 20;

        PointF outerPoint;
        PointF innerPoint;

        /**
         * Both points lie on the same ray from the centre, so the line between them is a radial
         * tick 20 units long.
         */
        ProgressIndicator(int size, float progress) {
            outerPoint = computePoint(size, progress, 0);
            innerPoint = computePoint(size, progress, DEFAULT_INDICATOR_INDENTATION_DP);
        }

        void draw(Canvas canvas, Paint paint) {
            canvas.drawLine(outerPoint.x, outerPoint.y, innerPoint.x, innerPoint.y, paint);
        }

        /**
         * Compute a point on a circle described by a canvas' width and an angle in degrees.
         *
         * @param canvasWidth Width of the canvas
         * @param progress    Angle in degrees
         * @param indentation Distance from the outer edge of the circle
         * @return The computed point
         */
        private PointF computePoint(int canvasWidth, float progress, int indentation) {
            // For a width of 200 and angle 0, the shifted angle −90 gives cos 0 and sin −1. The
            // outer point is (100, 0) and the inner point, at radius 80, is (100, 20): a tick at
            // the top centre. Angles grow clockwise because canvas y points down.
            progress -= 90.0f; //start at the top

            float radius = canvasWidth / 2f;
            radius -= indentation;

            float x = radius * (float) Math.cos(progress * Math.PI / 180);
            float y = radius * (float) Math.sin(progress * Math.PI / 180);

            // Adding half the width moves the centre-based coordinates into canvas space, with the
            // origin at the top-left.
            return new PointF(x + (canvasWidth / 2f) , y + (canvasWidth / 2f));
        }
    }

    // endregion
}
