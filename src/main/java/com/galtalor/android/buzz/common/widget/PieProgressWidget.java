/*
 * Draws a translucent dark pie that is eaten away clockwise from 12 o'clock as sweepAngle grows
 * toward 360. While RUNNING, each frame recomputes the angle from a frame count and slows down in
 * stages. stop switches to STOPPING, which races to 360 and then settles in STOPED, the only state
 * in which onDraw neither draws nor reposts. drawSweep both paints and schedules the next frame 15
 * ms later.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PieProgressWidget extends View {
    public PieProgressWidget(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PieProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PieProgressWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // create paint that we will use to perform drawing
        paint = new Paint();
        paint.setColor(Color.argb(100, 0, 0, 0));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // setUp state
        scale = 1.0f;
        state = STOPED;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Frames per full turn by stage: 66 below 180 degrees, then 330, 1980 and 2970. For
        // example, 0 to 180 takes 33 frames, while 180 to 270 takes about 83.
        if(state == RUNNING) {
            if(sweepAngle >= 360.0f) {
                // At 360 the clamp keeps drawSweep reposting an empty arc until stop is called.
                sweepAngle = 360.0f;
            } else if(sweepAngle >= 315.0f) {
                setBaseAngle(315.0f);
                sweepAngle=computeAngle(45.0f);
            } else if(sweepAngle >= 270.0f) {
                setBaseAngle(270.0f);
                sweepAngle=computeAngle(30.0f);
            } else if(sweepAngle >= 180.0f) {
                setBaseAngle(180.0f);
                sweepAngle=computeAngle(5.0f);
            } else {
                sweepAngle=computeAngle(1.0f);
            }
            drawSweep(canvas);
        } else if(state == STOPPING) {
            if(sweepAngle >= 360.0f) {
                sweepAngle = 360.0f;
                state = STOPED;
            } else {
                // elapsedSteps keeps counting within the current stage, so the jump is large:
                // offset 270 with 10 steps gives 270 + 10/6.6 × 360 ≈ 815, which is clamped on the
                // next frame.
                sweepAngle=computeAngle(0.1f);
            }
            drawSweep(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

       setRectForDrawing(w);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int measureTo = Math.min(width, height);

        // Calcul automatique de la taille de la vue en fonction des dimensions du parent
        setMeasuredDimension(measureTo, measureTo);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so views underneath do not receive it.
        return true;
    }

    private void drawSweep(Canvas canvas) {
        float offs= -90f;

        // Canvas angle −90 is 12 o'clock. With sweepAngle 90 the arc starts at 3 o'clock and
        // covers 270 degrees back round to the top.
        float startAngle = offs + sweepAngle;
        // Values past 360, which a STOPPING jump can produce, draw an empty arc instead of a
        // negative sweep.
        float sa = sweepAngle > 360.0f ? 0.0f : 360f-sweepAngle;
        canvas.drawArc(bounds, startAngle, sa, true, paint);
        elapsedSteps++;
        postInvalidateDelayed(15);
    }

    private void setBaseAngle(float value) {
        // elapsedSteps restarts only when the stage changes, so computeAngle begins each stage at
        // its base angle.
        if (startAngleOffset != value) {
            startAngleOffset = value;
            elapsedSteps = 0;
        }
    }

    private float computeAngle(float zoom) {
        // Float division, because zoom is a float. For example, 33 steps at zoom 1 from offset 0
        // give 180.
        return startAngleOffset + (elapsedSteps / (zoom * TIME_PER_TURN)) * 360;
    }

    private void setRectForDrawing(int w) {
        float size = w * scale;
        float pad = (w - size) / 2;
        // Centres a square of side w × scale inside the view; scale 0.5 on w 200 gives bounds from
        // 50 to 150.
        bounds = new RectF(pad, pad, pad + size, pad + size);
        postInvalidate();
    }

    public void start() {
        state = RUNNING;
        elapsedSteps = 0;
        sweepAngle = 0.0f;
        startAngleOffset = 0.0f;
        // invalidate() must be called on the UI thread, unlike the postInvalidate used elsewhere.
        invalidate();
    }

    public void stop() {
        // elapsedSteps and the offset are kept, and computeAngle reuses them while STOPPING.
        state = STOPPING;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        setRectForDrawing(getWidth());
    }

    private float scale;
    private int state;
    private float sweepAngle;
    private Paint paint;
    private RectF bounds;
    private float startAngleOffset;
    private int elapsedSteps;

    private static final int STOPED = 0;
    private static final int RUNNING = 1;
    private static final int STOPPING = 2;
    /**
     * Frames per full turn at zoom 1 (one frame every 15 ms)
     */
    private static final int TIME_PER_TURN = 66;
}
