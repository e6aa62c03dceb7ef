/*
 * Draws an animated ring of short radial ticks as a busy indicator. start resets the tick counter
 * and begins a loop in which each onDraw reposts itself 15 ms later; stop clears running, so the
 * next onDraw draws nothing and stops reposting. Each frame turns the tick counter into progress
 * through a 66-tick cycle and draws every third whole degree inside a moving window. Tick end
 * points are precomputed per degree whenever the size or the scale changes.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.helper.UxHelper;

import java.util.HashMap;

public class PieCircleProgressWidget extends View {
    public PieCircleProgressWidget(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PieCircleProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PieCircleProgressWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // create paint that we will use to perform drawing
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.orange));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UxHelper.dpToPx(getContext(), 1.5f));

        // setUp state
        running = false;
        scale = 1.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!running)
            return;

        // current cycle is finished ?
        if (tickCounter >= (TOTAL_DRAW_TICKS + GAP_TICKS)) {
            // Resetting before drawing keeps progress within 0 to 65/66.
            tickCounter = 0;
        }

        int end;

        // The first quarter of the cycle grows the arc from 0 degrees. Tick 16 gives progress
        // 0.242 and end 130, so ticks at 0, 3 … 129 are drawn.
        if (getProgress() <= 0.25f) {
            end = (int) ((getProgress()/0.25f)*135f);
            for(int i = 0;i<=end;i++){
                if (i%3 == 0) {
                    drawTick(canvas, i);
                }
            }
        } else {
            // Afterwards the tail moves faster than the head and catches up. Tick 33 gives a
            // fraction of 0.333 and draws 120 to 210 degrees; tick 65 draws 352 to 355.
            int start=(int)(segmentFraction(0.25f, 0.75f)*360);
            end=(int)(135f+segmentFraction(0.25f, 0.75f)*225f);
            for(int i=start; i<=end; i++) {
                if (i%3 == 0) {
                    drawTick(canvas, i);
                }
            }
        }

        tickCounter++;
        // This repost drives the animation; once running is false, onDraw returns before reaching
        // it.
        postInvalidateDelayed(15);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The tables depend on the width, and drawTick needs them before the first frame.
        buildPointTables(w);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is square, sized to the smaller of the two spec sizes.
        int measureTo = Math.min(width, height);

        // Calcul automatique de la taille de la vue en fonction des dimensions du parent
        setMeasuredDimension(measureTo, measureTo);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false lets touches reach the views behind it.
        return false;
    }

    private float getProgress() {
        return tickCounter / (float) (TOTAL_DRAW_TICKS + GAP_TICKS);
    }

    private float segmentFraction(float start, float seg) {
        return (getProgress()-start) / seg;
    }

    private void drawTick(Canvas canvas, int angle) {
        // Keys run over whole degrees from 0 to 360, which covers every angle the drawing windows
        // produce.
        PointF pointAngleExternal = outerPoints.get(angle);
        PointF pointAngleInternal = innerPoints.get(angle);

        canvas.drawLine(pointAngleExternal.x, pointAngleExternal.y, pointAngleInternal.x, pointAngleInternal.y, paint);
    }

    private void buildPointTables(int w) {
        outerPoints = new HashMap<>();
        innerPoints = new HashMap<>();

        for (int angle = 0; angle <= 360; angle++) {
            // Each tick spans from radius − 30 px (outerPoints) to radius − 20 px (innerPoints).
            // These offsets are in pixels, not dp.
            PointF pExt = computePoint(w, angle, 30);
            PointF pInt = computePoint(w, angle, 20);

            outerPoints.put(angle, pExt);
            innerPoints.put(angle, pInt);
        }
    }

    /**
     * Angle 0 points right, and angles grow clockwise because canvas y grows downward. Example
     * with w 200 and scale 0.8: size 160, pad 20, radius 80, centre (100, 100); angle 90 with
     * delta 30 gives (100, 150).
     */
    private PointF computePoint(int w, float angle, int delta) {
        float size = w * scale;
        float pad = (w - size) / 2;
        float radius = size / 2;
        float r = radius - delta;
        float x = (float) Math.cos(angle * Math.PI / 180) * r;
        float y = r * (float) Math.sin(angle * Math.PI / 180);
        return new PointF(pad + radius + x, pad + radius + y);
    }

    public void start() {
        tickCounter = 0;
        running = true;
        postInvalidate();
    }

    public void stop() {
        running = false;
        postInvalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        // Uses the current width. Before layout getWidth() is 0, and onSizeChanged later rebuilds
        // the tables with the real width.
        buildPointTables(getWidth());
    }

    private int tickCounter = 0;
    private float scale;
    private Paint paint;
    private boolean running;
    /**
     * Precomputed tick end points by angle
     */
    private HashMap<Integer, PointF> outerPoints;
    private HashMap<Integer, PointF> innerPoints;

    /**
     * FPS = 1000 / 15 = 66.6
     * 1 cycle per seconde = 66.6 ticks
     */
    private static final int TOTAL_DRAW_TICKS=66;
    private static final int GAP_TICKS=0;
}
