/*
 * Draws one quarter of a circle outline inside a square view. It strokes a full circle twice the
 * view's size, centred on the view's bottom-right corner, so only one quarter falls inside the
 * view. It then rotates the canvas about the view centre according to the quadrant attribute to
 * choose which corner the arc hugs. Stroke width, colors and quadrant come from XML attributes,
 * and setStroke replaces width and colors at runtime. The stroke color follows the view's drawable
 * state.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galtalor.android.buzz.R;

public class QuarterCircle extends View {

    private Paint strokePaint;

    private RectF arcBounds;
    private RectF viewBounds;
    private int width;
    private int height;
    private float strokeWidth;
    private ColorStateList strokeColors;
    /**
     * Color resolved for the current drawable state; it is 0 (transparent) until updateStrokeColor
     * runs.
     */
    private int strokeColor;
    /**
     * 1, 2 and 3 rotate by 90, 180 and 270 degrees; any other value, including the default 0,
     * means no rotation.
     */
    private int quadrant;

    private int rotationDegrees;

    public QuarterCircle(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public QuarterCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public QuarterCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        strokePaint = new Paint();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuarterCircle, defStyle, 0);

        strokeWidth = a.getDimension(0, 3);
        strokeColors = a.getColorStateList(1);
        quadrant = a.getInt(2, 0);

        a.recycle();

        updatePaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw relies on arcBounds and viewBounds, which are only built in updateBounds, so a
        // size change or setStroke must happen before the first draw.
        canvas.rotate(rotationDegrees, viewBounds.right / 2, viewBounds.bottom / 2);

        // A 360-degree sweep over bounds twice the view's size means a 100x100 view with a 4 px
        // stroke draws a circle of radius 98 centred at (100,100). Only its upper-left quarter
        // lies inside the view.
        canvas.drawArc(arcBounds, 0, 360, false, strokePaint);
    }

    @Override
    protected void drawableStateChanged() {
        // The color is resolved from the new drawable state before invalidating, so the next draw
        // uses it.
        updateStrokeColor();
        invalidate();
        super.drawableStateChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        updateBounds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Force square
        int size = getMeasuredWidth();
        // The height is always made equal to the measured width; the height spec plays no part.
        setMeasuredDimension(size, size);
    }

    private void updateBounds() {
        int fullWidth = width * 2;
        int fullHeight = height * 2;
        // Insets the circle by half the stroke so the outer edge of the stroke stays inside the
        // bounds. A 3 px stroke gives an inset of 1 because of int truncation.
        int strokeOffset = (int) (strokeWidth / 2f);

        arcBounds = new RectF(
                strokeOffset,
                strokeOffset,
                fullWidth - strokeOffset,
                fullHeight - strokeOffset);
        viewBounds = new RectF(0, 0, width, height);

        if (quadrant == 1) {
            rotationDegrees = 90;
        } else if (quadrant == 2) {
            rotationDegrees = 180;
        } else if (quadrant == 3) {
            rotationDegrees = 270;
        } else {
            rotationDegrees = 0;
        }
    }

    private void updatePaint() {
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    private void updateStrokeColor() {
        // Without a color state list, or with no match for the state, the color is 0 and the arc
        // is invisible.
        strokeColor = strokeColors != null ? strokeColors.getColorForState(getDrawableState(), 0) : 0;

        updatePaint();
    }

    public void setStroke(float width, ColorStateList color) {
        strokeWidth = width;
        strokeColors = color;
        updateStrokeColor();
        // Bounds are rebuilt because the inset depends on the new width. Before the first size
        // change, width and height are still 0.
        updateBounds();
        invalidate();
    }
}
