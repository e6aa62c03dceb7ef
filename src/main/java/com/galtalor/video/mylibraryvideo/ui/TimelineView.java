/*
 * Draws a horizontal time ruler that the user drags or flings, with colored event bars and a
 * centered position marker. The constructors call readAttributes, which builds paints, icons and
 * calendars, then resetRange sets an overall range ending now and a one-minute zoom. Gestures
 * reach FlingManager, which turns pixel movement into time through scrollByFraction and
 * updatePosition; updatePosition clamps the position to the overall range, recenters viewStart and
 * viewEnd on it, recomputes pixel densities and invalidates. onDraw then paints the track, ruler
 * ticks, range bar, events from the current camera session and the marker. While attached,
 * positionNotifier polls every 500 ms to post position events on the default EventBus and to clear
 * isUserScrolling after 3 s without movement; setCurrentPosition is ignored until then.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.galtalor.video.mylibraryvideo.R;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftEventIterationCallback;
import com.galtalor.video.mylibraryvideo.core.Timeline.ArcsoftGenericEvent;
import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;
import com.galtalor.video.mylibraryvideo.facade.CurrentCameraSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TimelineView extends View {

    /**
     * Alpha applied by withAlpha to the pir motion, sound, tag and smoke paints, so those bars are
     * partly see-through (204 of 255).
     */
    private static final int HISTORY_ITEM_ALPHA = 204;

    /**
     * Y coordinate of the ruler line; ticks and labels are drawn above it, and the track, event
     * bars and marker line fill the space below it down to the range bar.
     */
    private static final int RULER_TOP = 90;
    // Height of the range bar drawn at the bottom of the view
    private static final int WINDOW_BAR_HEIGHT = 10;
    /**
     * Tick heights grow upward from RULER_TOP, and label baselines sit at 90 - 15 - 10 = 65 px.
     */
    private static final int TICK_RULER_TEXT_PADDING = 10;
    private static final int TICK_NORMAL_HEIGHT = 7;
    private static final int TICK_MAJOR_HEIGHT = 15;

    /**
     * Posted by positionNotifier when the position has changed and the last post is more than 500
     * ms old.
     */
    public static class OnPositionChanged {
        public long time;
        public OnPositionChanged(long time) {
            this.time = time;
        }
    }

    /**
     * Posted once scrolling has made no position change for more than 3 s, and only if the
     * position differs from the last stable one.
     */
    public static class OnNewStablePosition {
        public long time;
        public OnNewStablePosition(long time) {
            this.time = time;
        }
    }

    private Bitmap pirMotionBitmap ;
    private Bitmap soundBitmap ;
    private Bitmap smokeBitmap ;
    private Bitmap tagBitmap ;
    private Bitmap shutterBitmap ;
    private int iconWidth;

    private Paint rulerPaint;
    private Paint indicatorPaint;
    private Paint labelPaint;
    private Paint windowPaint;
    private Paint trackPaint;
    private Paint backgroundPaint;
    private Paint pirMotionPaint;
    private Paint smokePaint;
    private Paint soundPaint;
    private Paint tagPaint;
    private Paint shutterPaint;
    private Paint sectionPaint;
    private Rect textBounds;
    private RectF scratchRect;

    private Scroller scroller;
    private GestureDetector gestureDetector;
    private DecelerateInterpolator zoomInterpolator;

    // Visible portion of the timeline in pixels
    private int viewWidth;
    private int viewHeight;

    // Start of the overall range
    private long timelineStart;
    // End of the overall range
    private long timelineEnd;

    /**
     * Length in ms of the visible window, set by setZoom; viewStart and viewEnd are
     * currentPosition minus and plus half of it, so currentPosition is the center of the view.
     */
    private long visibleSpan;
    private long viewStart;
    private long viewEnd;
    private long currentPosition;
    /**
     * Restamped only while the user is scrolling and the position actually moves; positionNotifier
     * measures the 3 s idle time from it.
     */
    private long lastScrollTime;
    private long lastStablePosition;
    private SimpleDateFormat dateFormat;
    private Calendar tickCalendar;
    private Calendar labelCalendar;

    /**
     * Derived in updatePosition from viewWidth and visibleSpan; drawRuler picks the tick
     * granularity from them, and they stay 0 until the view has a width.
     */
    private float pixelsPerSecond;
    private float pixelsPerMinute;
    private float pixelsPerHour;

    private int minEventWidth;
    /**
     * Set by scrollByFraction and cleared only by positionNotifier; while true, setCurrentPosition
     * does nothing.
     */
    private boolean isUserScrolling;

    private long lastNotifyTime;
    private long lastNotifiedPosition;
    /**
     * Reschedules itself every 500 ms; it is started in onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    private Runnable positionNotifier = new Runnable() {
        @Override
        public void run() {
            // Throttles position posts to one per 500 ms and skips them when the position is
            // unchanged.
            if (lastNotifiedPosition != currentPosition
                    && System.currentTimeMillis() - lastNotifyTime > 500) {

                EventBus.getDefault().post(new OnPositionChanged(currentPosition));
                lastNotifyTime = System.currentTimeMillis();
                lastNotifiedPosition = currentPosition;
            }
            // Ends a scroll session after more than 3 s with no movement; a further scroll sets
            // the flag again.
            if (isUserScrolling
                    && System.currentTimeMillis() - lastScrollTime > 3000) {
                if (lastStablePosition != currentPosition) {
                    EventBus.getDefault().post(new OnNewStablePosition(currentPosition));
                    lastStablePosition = currentPosition;
                }
                isUserScrolling = false;
            }
            postDelayed(positionNotifier, 500);
        }
    };



    public TimelineView(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        // Styled attributes read with defStyle as the default style attribute; the array must be
        // recycled once every value has been read.
        final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.TimelineView, defStyle, 0);

        final int bgColor = a.getColor(R.styleable.TimelineView_bgColor, Color.WHITE);
        final int indicatorColor = a.getColor(R.styleable.TimelineView_indicatorColor, Color.BLACK);
        final int rulerColor = a.getColor(R.styleable.TimelineView_rulerColor, Color.GRAY);
        final int rulerLabelColor = a.getColor(R.styleable.TimelineView_rulerLabelColor, Color.BLACK);

        final int pirMotionColor = a.getColor(R.styleable.TimelineView_pirMotionColor, Color.GRAY);
        final int smokeColor = a.getColor(R.styleable.TimelineView_smokeColor, Color.GRAY);
        final int soundColor = a.getColor(R.styleable.TimelineView_soundColor, Color.GRAY);
        final int tagColor = a.getColor(R.styleable.TimelineView_tagColor, Color.GRAY);
        final int shutterColor = a.getColor(R.styleable.TimelineView_shutterColor, Color.GRAY);
        final int sectionColor = a.getColor(R.styleable.TimelineView_sectionColor, Color.LTGRAY);

        // loadBitmap returns null for an unset drawable, and drawEvent then draws the bar without
        // an icon.
        pirMotionBitmap = loadBitmap(a, R.styleable.TimelineView_pirMotionDrawable);
        smokeBitmap = loadBitmap(a, R.styleable.TimelineView_smokeDrawable);
        shutterBitmap = loadBitmap(a, R.styleable.TimelineView_shutterDrawable);
        soundBitmap = loadBitmap(a, R.styleable.TimelineView_soundDrawable);
        tagBitmap = loadBitmap(a, R.styleable.TimelineView_tagDrawable);

        // Falls back to 100 px when no pir motion drawable is set. Its width is the only icon
        // width and decides whether any event icon fits.
        iconWidth = pirMotionBitmap != null ? pirMotionBitmap.getWidth() : 100;

        a.recycle();

        rulerPaint = new Paint();
        rulerPaint.setColor(rulerColor);
        rulerPaint.setStrokeWidth(1f);
        rulerPaint.setAntiAlias(true);
        rulerPaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint();
        labelPaint.setColor(rulerLabelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(spToPx(12));
        labelPaint.setFakeBoldText(true);

        windowPaint = createPaint(rulerLabelColor);
        trackPaint = createPaint(rulerColor);
        backgroundPaint = createPaint(bgColor);
        pirMotionPaint = createPaint(withAlpha(pirMotionColor));
        smokePaint = createPaint(withAlpha(smokeColor));
        soundPaint = createPaint(withAlpha(soundColor));
        tagPaint = createPaint(withAlpha(tagColor));
        shutterPaint = createPaint(shutterColor);
        sectionPaint = createPaint(sectionColor);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(1f);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        scratchRect = new RectF();
        textBounds = new Rect();
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new FlingManager());

        // In the layout editor the host is not queried, and device timezone and locale are used
        // instead.
        if(isInEditMode()) {
            tickCalendar = new GregorianCalendar(TimeZone.getDefault());
            labelCalendar = new GregorianCalendar(TimeZone.getDefault());
            dateFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
        } else {
            // Both calendars use the host's user timezone, so tick positions and labels line up
            // with that zone's hours and midnights.
            tickCalendar = new GregorianCalendar(CameraPlayerFacade.getHost().getUserTimezone());
            labelCalendar = new GregorianCalendar(CameraPlayerFacade.getHost().getUserTimezone());
            dateFormat = new SimpleDateFormat("d MMM", CameraPlayerFacade.getHost().getUserLocale());
        }
        zoomInterpolator = new DecelerateInterpolator();

        minEventWidth = dpToPx(2);
        isUserScrolling = false;

        // Must run last: setZoom uses zoomInterpolator and scroller built above. viewWidth is
        // still 0 here, so all pixel densities are 0 and no ticks are drawn until onSizeChanged
        // recomputes them.
        resetRange(7, System.currentTimeMillis());
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A disabled view consumes no touches; onDown returning true keeps the detector receiving
        // the rest of the gesture.
        return isEnabled() && gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // take the view's available size
        viewWidth = getWidth();
        viewHeight = getHeight();
        // update the position to match the new view size
        updatePosition(currentPosition);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once at once; the runnable then keeps posting itself every 500 ms.
        positionNotifier.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(positionNotifier);
    }

    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private Bitmap loadBitmap(TypedArray a, int index) {
        final int resId = a.getResourceId(index, 0);
        // A resource id of 0 means the attribute was not set.
        return resId != 0 ? BitmapFactory.decodeResource(a.getResources(), resId) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order sets the layering: the range bar and events cover the track, and the
        // marker is painted on top; events are skipped while the view is disabled.
        drawTrack(canvas);
        drawRuler(canvas);
        drawWindow(canvas);
        if (isEnabled()) {
            drawEvents(canvas);
        }
        drawIndicator(canvas);
    }

    private void drawTrack(Canvas canvas) {
        // The track fills from the ruler line down to the top of the range bar.
        int trackTop = RULER_TOP;
        int trackBottom = viewHeight - WINDOW_BAR_HEIGHT;
        scratchRect.set(0, trackTop, viewWidth, trackBottom);
        canvas.drawRect(scratchRect, backgroundPaint);
    }

    private void drawIndicator(Canvas canvas) {
        // currentPosition is the view's center, so the strict range test normally passes.
        if (isInViewRange(currentPosition)) {
            final float fraction = timeSpanToFraction(viewStart, currentPosition);
            // Example: viewWidth 1000 with the position at the center gives fraction 0.5 and x =
            // 500.
            final int x = (int) fractionToPixel(fraction);

            // Draw indicator line
            canvas.drawLine(x, RULER_TOP+15, x, viewHeight - WINDOW_BAR_HEIGHT, indicatorPaint);

            // Draw indicator triangle
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            // A 30 px wide triangle pointing down onto the ruler line.
            path.moveTo(x-15, RULER_TOP);
            path.lineTo(x+15, RULER_TOP);
            path.lineTo(x, RULER_TOP+15);
            path.close();
            canvas.drawPath(path, indicatorPaint);
        }
    }

    private void drawRuler(Canvas canvas) {
        canvas.drawLine(0, RULER_TOP, viewWidth, RULER_TOP, rulerPaint);

        // Example: viewWidth 1080 at zoom 1 (span 60,000 ms) gives 18 px per second, so second
        // ticks are chosen.
        final float pixelsPerQuarterHour = 15 * pixelsPerMinute;

        // The finest granularity whose spacing is wide enough wins; below 20 px per hour no ticks
        // are drawn at all. Example: 1080 px over the widest span gives about 45 px per hour and
        // 11 px per quarter hour, so hour ticks.
        if (pixelsPerSecond >= 5) {
            drawSecondTicks(canvas);
        } else if (pixelsPerMinute >= 10) {
            drawMinuteTicks(canvas);
        } else if (pixelsPerQuarterHour >= 25) {
            drawQuarterHourTicks(canvas);
        } else if (pixelsPerHour >= 20) {
            drawHourTicks(canvas);
        }
    }

    private void drawSecondTicks(Canvas canvas) {
        // Starts at the whole minute at or before viewStart, so count equals the second of the
        // minute: major ticks at :00 and :30, labels only at :00.
        tickCalendar.setTimeInMillis(viewStart);
        tickCalendar.set(Calendar.SECOND, 0);
        tickCalendar.set(Calendar.MILLISECOND, 0);
        long time = tickCalendar.getTimeInMillis();
        int count = 0;
        while (time < viewEnd) {
            float fraction = timeSpanToFraction(viewStart, time);
            float pixel = fractionToPixel(fraction);
            if (count % 30 == 0) {
                canvas.drawLine(pixel, RULER_TOP - TICK_MAJOR_HEIGHT, pixel, RULER_TOP, rulerPaint);
            } else {
                canvas.drawLine(pixel, RULER_TOP - TICK_NORMAL_HEIGHT, pixel, RULER_TOP, rulerPaint);
            }
            if (count % 60 == 0) {
                drawTimeLabel(canvas, pixel, RULER_TOP - TICK_MAJOR_HEIGHT - TICK_RULER_TEXT_PADDING, time);
            }
            time += DateUtils.SECOND_IN_MILLIS;
            // count wraps at 59 to keep matching the second within the minute.
            count = (count == 59) ? 0 : count + 1;
        }
    }

    private void drawMinuteTicks(Canvas canvas) {
        // Below 20 px per minute only even minutes get normal ticks and only half hours get
        // labels.
        final boolean skipSparseMarks = pixelsPerMinute < 20;
        tickCalendar.setTimeInMillis(viewStart);
        tickCalendar.set(Calendar.SECOND, 0);
        tickCalendar.set(Calendar.MILLISECOND, 0);
        // Starts at the top of the hour, up to an hour before viewStart; ticks left of the view
        // get negative pixels and fall off the canvas.
        tickCalendar.set(Calendar.MINUTE, 0);
        long time = tickCalendar.getTimeInMillis();
        int count = 0;

        while (time < viewEnd) {
            final float fraction = timeSpanToFraction(viewStart, time);
            final float pixel = fractionToPixel(fraction);
            // Major ticks every 5 minutes.
            if (count % 5== 0) {
                // Draw major tick
                canvas.drawLine(pixel, RULER_TOP - TICK_MAJOR_HEIGHT, pixel, RULER_TOP, rulerPaint);
                if (!skipSparseMarks || count % 30 == 0) {
                    drawTimeLabel(canvas, pixel, RULER_TOP - TICK_MAJOR_HEIGHT - TICK_RULER_TEXT_PADDING, time);
                }
            } else if (!skipSparseMarks || count % 2 == 0) {
                // Draw normal tick
                canvas.drawLine(pixel, RULER_TOP - TICK_NORMAL_HEIGHT, pixel, RULER_TOP, rulerPaint);
            }
            time += DateUtils.MINUTE_IN_MILLIS;
            count = (count == 59) ? 0 : count + 1;
        }
    }

    private void drawQuarterHourTicks(Canvas canvas) {
        final long quarterInMillis = 15 * DateUtils.MINUTE_IN_MILLIS;
        final float pixelsPerQuarterHour = 15 * pixelsPerMinute;
        // Below 60 px per quarter hour labels appear only on whole hours (count % 4).
        final boolean skipSparseMarks = pixelsPerQuarterHour < 60;
        tickCalendar.setTimeInMillis(viewStart);
        tickCalendar.set(Calendar.SECOND, 0);
        tickCalendar.set(Calendar.MILLISECOND, 0);
        tickCalendar.set(Calendar.MINUTE, 0);
        long time = tickCalendar.getTimeInMillis();
        int count = 0;
        while (time < viewEnd) {
            final float fraction = timeSpanToFraction(viewStart, time);
            final float pixel = fractionToPixel(fraction);
            // Even counts from the top of the hour are :00 and :30, which get major ticks.
            if (count % 2 == 0) {
                // Draw major tick
                canvas.drawLine(pixel, RULER_TOP - TICK_MAJOR_HEIGHT, pixel, RULER_TOP, rulerPaint);
                if (!skipSparseMarks || count % 4 == 0) {
                    drawTimeLabel(canvas, pixel, RULER_TOP - TICK_MAJOR_HEIGHT - TICK_RULER_TEXT_PADDING, time);
                }
            } else {
                // Draw normal tick
                canvas.drawLine(pixel, RULER_TOP - TICK_NORMAL_HEIGHT, pixel, RULER_TOP, rulerPaint);
            }
            time += quarterInMillis;
            // count is not wrapped; with four quarters per hour count % 4 == 0 stays on the whole
            // hours.
            count++;
        }
    }

    private void drawHourTicks(Canvas canvas) {
        // Starts at midnight, so hour tracks the hour of day: major ticks every 3 hours, labels
        // every 3 hours, or every 6 when under 60 px per hour. Example: 45 px per hour labels
        // 00:00, 06:00, 12:00, 18:00.
        final boolean skipSparseMarks = pixelsPerHour < 60;
        tickCalendar.setTimeInMillis(viewStart);
        tickCalendar.set(Calendar.SECOND, 0);
        tickCalendar.set(Calendar.MILLISECOND, 0);
        tickCalendar.set(Calendar.MINUTE, 0);
        tickCalendar.set(Calendar.HOUR_OF_DAY, 0);
        long time = tickCalendar.getTimeInMillis();
        int hour = 0;
        while (time < viewEnd) {
            final float fraction = timeSpanToFraction(viewStart, time);
            final float pixel = fractionToPixel(fraction);
            if (hour % 3== 0) {
                // Draw major tick
                canvas.drawLine(pixel, RULER_TOP - TICK_MAJOR_HEIGHT, pixel, RULER_TOP, rulerPaint);
                if (!skipSparseMarks || hour % 6 == 0) {
                    drawTimeLabel(canvas, pixel, RULER_TOP - TICK_MAJOR_HEIGHT - TICK_RULER_TEXT_PADDING, time);
                }
            } else {
                // Draw normal tick
                canvas.drawLine(pixel, RULER_TOP - TICK_NORMAL_HEIGHT, pixel, RULER_TOP, rulerPaint);
            }
            time += DateUtils.HOUR_IN_MILLIS;
            hour = (hour == 23) ? 0 : hour + 1;
        }
    }



    /**
     * Midnight is labelled with the date instead of a time; other labels follow the system 24-hour
     * setting, and in 12-hour form hour 0 is shown as 12.
     */
    private void drawTimeLabel(Canvas canvas, float pixel, float baseline, long time) {
        labelCalendar.setTimeInMillis(time);
        final int hourOfDay = labelCalendar.get(Calendar.HOUR_OF_DAY);
        int hour = labelCalendar.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        final int amPm = labelCalendar.get(Calendar.AM_PM);
        final int minute = labelCalendar.get(Calendar.MINUTE);
        final String label;
        if (hourOfDay == 0 && minute == 0) {
            label = formatDate(time);
        } else if (DateFormat.is24HourFormat(getContext())) {
            label = String.format(Locale.getDefault(),"%02d", hourOfDay)
                    + ":" + String.format(Locale.getDefault(),"%02d", minute);
        } else {
            label = String.format(Locale.getDefault(),"%02d", hour)
                    + ":" + String.format(Locale.getDefault(),"%02d", minute)
                    + (amPm == Calendar.AM ? " AM" : " PM");
        }

        labelPaint.getTextBounds(label, 0, label.length(), textBounds);
        // Centers the text on the tick: a 40 px wide label at pixel 500 starts at 480.
        canvas.drawText(label, pixel - textBounds.width() / 2, baseline, labelPaint);
    }

    /**
     * Paints the range bar along the bottom edge and a thumb showing where currentPosition lies in
     * the overall range.
     */
    private void drawWindow(Canvas canvas) {
        long duration = timelineEnd - timelineStart;
        long startOffset = (currentPosition - timelineStart);
        long endOffset = (timelineEnd - currentPosition);

        float startPosition = viewWidth * ((float) startOffset / duration);
        // startOffset plus endOffset equal the whole duration, so the computed window width is
        // about 0 and the 30 px minimum below sets its size.
        float endPosition = viewWidth * ((float) endOffset / duration);

        int height = 10;

        scratchRect.set(0, viewHeight - height, viewWidth, viewHeight);
        canvas.drawRect(scratchRect, trackPaint);

        // Ensure the window is at least 30 pixels wide so that it's visible
        float windowWidth = (viewWidth - startPosition - endPosition);
        // Example: viewWidth 1000 and position at the midpoint give start 500 and end 500, width
        // 0; both shrink by 15 and the thumb spans 485 to 515.
        if (windowWidth < 30) {
            startPosition -= (30 - windowWidth) / 2;
            endPosition -= (30 - windowWidth) / 2;
        }

        scratchRect.set(startPosition, viewHeight - height, viewWidth - endPosition, viewHeight);
        canvas.drawRect(scratchRect, windowPaint);
    }

    private void drawEvents(final Canvas canvas) {

        // Sections are requested and drawn before events for the same visible interval, so events
        // paint over sections; each item goes to drawEvent with this canvas.
        CurrentCameraSession.getInstance().getArcsoft().getEventManager().getSections(viewStart, viewEnd, new ArcsoftEventIterationCallback() {
            @Override
            @Subscribe
            public void onEventIteration(ArcsoftGenericEvent event) {
                drawEvent(canvas, event);
            }
        });

        CurrentCameraSession.getInstance().getArcsoft().getEventManager().getEvents(viewStart, viewEnd, new ArcsoftEventIterationCallback() {
            @Override
            @Subscribe
            public void onEventIteration(ArcsoftGenericEvent event) {
                drawEvent(canvas, event);
            }
        });
    }


    private void drawEvent(Canvas canvas, ArcsoftGenericEvent event) {
        // An end time of -1 means the event is still running
        long end = event.getEndTime() == -1L ?
                timelineEnd : event.getEndTime();

        float startFraction = timeSpanToFraction(viewStart, event.getStartTime());
        float endFraction = timeSpanToFraction(viewStart, end);

        float startPixel = fractionToPixel(startFraction);
        float endPixel = fractionToPixel(endFraction);

        // Ensure it's at least minEventWidth pixels big
        float width = endPixel - startPixel;
        // Widens short bars equally on both sides: minEventWidth 4 px and width 1 px move each
        // edge out by 1.5 px.
        if (width < minEventWidth) {
            startPixel -= (minEventWidth - width) / 2;
            endPixel += (minEventWidth - width) / 2;
        }

        Paint paint ;
        Bitmap bitmap;

        // Types 1, 2, 3, 4 and 6 get their own paint and icon; every other type gets sectionPaint
        // and no icon.
        switch (event.getType())
        {
            case 1:
                paint = pirMotionPaint;
                bitmap = pirMotionBitmap;
                break;
            case 2:
                paint = soundPaint;
                bitmap = soundBitmap;
                break;
            case 3:
                paint = shutterPaint;
                bitmap = shutterBitmap;
                break;
            case 4:
                paint = tagPaint;
                bitmap = tagBitmap;
                break;
            case 6:
                paint = smokePaint;
                bitmap = smokeBitmap;
                break;
            default:
                paint = sectionPaint;
                bitmap = null;
        }

        int top = RULER_TOP;
        int bottom = viewHeight - WINDOW_BAR_HEIGHT;

        scratchRect.set(startPixel, top, endPixel, bottom);
        canvas.drawRect(scratchRect, paint);

        // Draw the event icon only if it fits inside the event
        if (endPixel - startPixel > this.iconWidth && bitmap != null) {

            // Centers the icon horizontally; paddingTb is half the track height (integer
            // division). Example: view height 200 gives track 90 to 190, paddingTb 50, and a 40 px
            // icon at top 120, centered on 140.
            final float paddingLr = (endPixel - startPixel - this.iconWidth) / 2 ;
            final float paddingTb = (getHeight() - WINDOW_BAR_HEIGHT - top) / 2 ;

            float left = startPixel + paddingLr;

            final float bitmapLeft = left ;
            final float bitmapTop = top - bitmap.getHeight()/2 + paddingTb;

            canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, null);
        }

    }

    /**
     * Returns true if the given timestamp is strictly within the view's range.
     */
    private boolean isInViewRange(long time) {
        return viewStart < time && time < viewEnd;
    }

    /**
     * Returns the length of [start, end] as a fraction of the visible span.
     */
    private float timeSpanToFraction(long start, long end) {
        // Example: visibleSpan 60,000 ms and a 15,000 ms difference give 0.25; an end before start
        // gives a negative fraction, which maps to a pixel left of the view.
        return (end - start) / (float) visibleSpan;
    }

    private float pixelDeltaToFraction(float start, float end) {
        // Pixel distance as a fraction of the view width, the inverse of fractionToPixel.
        return (end - start) / viewWidth;
    }

    private float fractionToPixel(float fraction) {
        return viewWidth * fraction;
    }

    private long fractionToDuration(float fraction) {
        // Truncates toward zero, so very small fractions move the position by 0 ms.
        return (long) (visibleSpan * fraction);
    }

    private String formatDate(long time) {
        // Formats as day and short month name using the user's locale, for midnight labels.
        return dateFormat.format(new Date(time));
    }

    private int dpToPx(int dp) {
        // The converted size is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    private int withAlpha(int color) {
        // Keeps the RGB bits and replaces the alpha: 0xFF808080 becomes 0xCC808080.
        return (color & 0xFFFFFF) | HISTORY_ITEM_ALPHA << 24;
    }

    /**
     * Receives gestures from gestureDetector and, as a Runnable, steps the fling animation one
     * frame per post.
     */
    class FlingManager extends GestureDetector.SimpleOnGestureListener implements Runnable {
        private int lastFlingX;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which moves forward in time.
            // Example: 100 px on a 1000 px view with a 60,000 ms span shifts by 6,000 ms.
            float fraction = pixelDeltaToFraction(0, distanceX);
            scrollByFraction(fraction);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastFlingX = viewWidth / 2;
            // The fling starts from a virtual middle point, bounded to 0 to viewWidth, with a
            // quarter... no: an eighth of the finger velocity.
            scroller.fling(lastFlingX, 0, (int) velocityX / 8, 0, 0, viewWidth, 0, 0);
            post(this);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void run() {
            // Stops once the scroller finishes or is forced finished, which updatePosition does at
            // timelineEnd and setZoom does on every zoom.
            if (scroller.isFinished()) {
                return;
            }
            boolean moving = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            // Each frame's pixel change is amplified tenfold: 20 px on a 1000 px view moves by 0.2
            // of the visible span, with the same direction as a drag.
            float fraction = 10 * ((float) (lastFlingX - x) / viewWidth);
            scrollByFraction(fraction);
            lastFlingX = x;
            if (moving) {
                post(this);
            }
        }
    }

    /**
     * Sets the overall range to the last days up to now; setZoom(1) narrows the view to one minute
     * and, through updatePosition, clamps position into the range.
     */
    private void resetRange(int days, long position) {
        final long now = System.currentTimeMillis();
        timelineStart = now - days * DateUtils.DAY_IN_MILLIS;
        timelineEnd = now;
        currentPosition = position;
        lastStablePosition = position;
        setZoom(1);
    }

    private void updatePosition(long time) {
        long halfSpan = (long) (visibleSpan / 2f);

        // Reaching timelineEnd also stops a running fling; reaching timelineStart only clamps.
        if (time > timelineEnd) {
            time = timelineEnd;
            scroller.forceFinished(true);
        } else if (time < timelineStart) {
            time = timelineStart;
        }
        // Restamps only real movement, so the 3 s idle timer restarts each time the user moves the
        // timeline.
        if (isUserScrolling && currentPosition != time) {
            lastScrollTime = System.currentTimeMillis();
        }
        currentPosition = time;
        viewStart = time - halfSpan;
        viewEnd = time + halfSpan;

        // With viewWidth 0 every density is 0, which makes drawRuler draw no ticks.
        float pixelsPerVisibleSpan = viewWidth / (float) visibleSpan;
        pixelsPerSecond = pixelsPerVisibleSpan * DateUtils.SECOND_IN_MILLIS;
        pixelsPerMinute = pixelsPerVisibleSpan * DateUtils.MINUTE_IN_MILLIS;
        pixelsPerHour = pixelsPerVisibleSpan * DateUtils.HOUR_IN_MILLIS;

        invalidate();
    }

    private void scrollByFraction(float deltaFraction) {
        // The flag is set before updatePosition so this movement restamps lastScrollTime.
        long time = currentPosition + fractionToDuration(deltaFraction);
        isUserScrolling = true;
        updatePosition(time);
    }

    /*
     *
     * Public Api
     *
     */
    public void setup(int nb_days) {
        // Restarts the overall range ending now with the given days, moves the position to now and
        // resets zoom to one minute.
        resetRange(nb_days, System.currentTimeMillis());
    }

    public void setZoom(float zoom) {
        // Zoom 0 shows a day minus a minute and zoom 1 one minute, eased by the decelerate curve.
        // Example: zoom 0.5 interpolates to 0.75, giving 86,280,000 × 0.25 + 60,000 = 21,630,000
        // ms, about 6 hours.
        final long maxDuration = DateUtils.DAY_IN_MILLIS - DateUtils.MINUTE_IN_MILLIS;
        final long minDuration = DateUtils.MINUTE_IN_MILLIS;
        long durationDiff = maxDuration - minDuration;
        float interpolation = zoomInterpolator.getInterpolation(zoom);
        visibleSpan = (long) (durationDiff * (1 - interpolation) + minDuration);
        // Stops any fling before the scale changes, then recenters with the new span.
        scroller.forceFinished(true);
        updatePosition(currentPosition);
    }

    /**
     * Warning: Do not call this if the user is scrolling and expects his value to be kept
     */
    public void setCurrentPosition(long time) {
        // Ignored until positionNotifier clears the flag after 3 s without movement; otherwise
        // extends the overall range to now before moving.
        if(!isUserScrolling) {
            timelineEnd = System.currentTimeMillis();
            updatePosition(time);
        }
    }

}
