/*
 * Draws a horizontal timeline: a time ruler, bars for recorded events, an upsell area before the
 * allowed range, a bottom bar showing where the current position sits in the whole range, and a
 * centred position indicator. Shared window state (windowStart, windowEnd, windowSpan, and the
 * tick spacings) is recomputed only by updateViewport, and every draw step maps times to x through
 * fractionOf and pixelsFor. resetView sets the range and calls setZoom, which sets windowSpan and
 * then calls updateViewport, so windowSpan is non-zero before any time-to-pixel mapping. Playback
 * moves the position through setCurrentPosition, while drags and flings move it through scrollBy.
 * A runnable that reposts itself every 500 ms reports the settled position to the listener.
 */
package com.galtalor.android.mss.sdk;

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
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timeline view.
 */
public class TimelineView extends View {

    /**
     * Millisecond units used to step ticks and to turn event times, which are given in seconds,
     * into millis.
     */
    private static final long MS_PER_SECOND = 1000;
    private static final long MS_PER_MINUTE = MS_PER_SECOND * 60;
    private static final long MS_PER_HOUR = MS_PER_MINUTE * 60;
    private static final long MS_PER_DAY = MS_PER_HOUR * 24;

    /**
     * Bounds for windowSpan. setZoom maps zoom fraction 0 to a one-day window and fraction 1 to a
     * one-minute window.
     */
    private static final long MAX_SPAN_MILLIS = MS_PER_DAY;
    private static final long MIN_SPAN_MILLIS = MS_PER_MINUTE;

    /**
     * Reused by every draw pass instead of being allocated per frame.
     */
    private Rect textBounds;
    private RectF scratchRect;
    private Paint rulerPaint;
    private Paint labelPaint;
    private Paint indicatorPaint;
    private Paint activePaint;
    private Paint inactivePaint;
    private Paint bodyPaint;
    private Paint headerPaint;
    private Paint sectionPaint;
    /**
     * Event paints and the bitmaps below are picked per event type in drawEventBar.
     */
    private Paint pirMotionPaint;
    private Paint smokePaint;
    private Paint pirPaint;
    private Paint tagPaint;
    private Paint upsellPaint;
    private Paint shutterPaint;

    /**
     * upsellWidth is the upsell bitmap width, or 400 without one. It serves as both the width and
     * height of the upsell touch area.
     */
    private String upsellText = "";
    private int upsellWidth;

    /**
     * Left edge of view coordinates (in millis) corresponds to x=0;
     * Right edge of view coordinates corresponds to x=view_width
     */
    private long windowStart;
    /**
     * Set with windowStart in updateViewport to currentPosition plus half of windowSpan, so the
     * window is always centred on currentPosition.
     */
    private long windowEnd;
    /**
     * Time interval represented by the window
     */
    private long windowSpan;
    /**
     * A bar gets an icon only when it is wider than eventIconWidth. Bars narrower than
     * minEventWidth (2 dp) are widened equally on both sides.
     */
    private int eventIconWidth;
    private int minEventWidth;

    /** Time shown in the center of the timeline. */
    private long currentPosition;

    /**
     * Cached in onSizeChanged; they are 0 until the first layout.
     */
    private int viewWidth;
    private int viewHeight;

    /** Last position reported to the listener. */
    private long lastNotifiedPosition;

    /**
     * Uses the default factor, so setZoom maps fraction t to 1 - (1 - t)^2.
     */
    private DecelerateInterpolator zoomInterpolator;

    /**
     * Clamp range for currentPosition. resetView sets both ends, and setCurrentPosition moves
     * maxTime to the present.
     */
    private long minTime;
    private long maxTime;
    /**
     * Wall-clock time of the last drag or fling step that changed the position. positionNotifier
     * waits 750 ms past it.
     */
    private long lastDragTime;
    /**
     * Pixels spanned by one second, minute and hour at the current windowSpan. drawRuler chooses
     * the tick resolution from these.
     */
    private float secondTickInterval;
    private float minuteTickInterval;
    private float hourTickInterval;

    /**
     * Set by drawUpsell only when the upsell icon is drawn, and null otherwise, so onTouchEvent
     * reacts only to a visible icon.
     */
    private Rect upsellRect = null;

    /**
     * Created lazily in the camera's time zone, so ruler ticks and labels follow camera-local
     * time.
     */
    private Calendar startTimeCalendar;
    private Calendar rulerTextCalendar;

    // Cache these as they are used very often.
    @Nullable private SimpleDateFormat dateFormat;
    @Nullable private Locale playerLocale;

    /**
     * Set by scrollBy and cleared only by positionNotifier after it reports. While it is set,
     * setCurrentPosition ignores playback updates.
     */
    private boolean userDragging;

    private Bitmap pirMotionBitmap;
    private Bitmap smokeBitmap;
    private Bitmap pirBitmap;
    private Bitmap tagBitmap;
    private Bitmap shutterBitmap;
    private Bitmap upsellBitmap;

    /**
     * The scroller computes fling positions. The gesture detector forwards scrolls and flings to
     * FlingManager.
     */
    private Scroller scroller;
    private GestureDetector gestureDetector;

    @Nullable private TimelineListener timelineListener;

    /**
     * All constructors finish in initView, so every instance gets the same paints, bitmaps,
     * scroller and initial range.
     */
    public TimelineView(final Context context) {
        super(context);
        initView(context,null,0);
    }

    public TimelineView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public TimelineView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * The scroller, interpolator and paints must exist before the final resetView, because
     * resetView reaches scroller.forceFinished, zoomInterpolator and invalidate through setZoom
     * and updateViewport.
     */
    private void initView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        // Loading up XML attributes & Color.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GaltalorTimelineView, defStyle, 0);

        final int bgColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_bgColor, Color.WHITE);
        final int bgHeaderColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_bgRulerColor, Color.WHITE);
        final int indicatorColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_indicatorColor, Color.BLACK);

        final int rulerColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_rulerColor, Color.GRAY);
        final int rulerLabelColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_rulerLabelColor, Color.BLACK);

        // Colors of the rectangles
        final int motionColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_pirMotionColor, Color.GRAY);
        final int smokeColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_smokeColor, Color.GRAY);
        final int tagColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_tagColor, Color.GRAY);
        final int shutterColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_shutterColor, Color.GRAY);
        final int sectionColor = ta.getColor(R.styleable.GaltalorTimelineView_galtalor_sectionColor, Color.LTGRAY);

        // Loading up the bitmaps for events.
        pirMotionBitmap = loadBitmap(ta, R.styleable.GaltalorTimelineView_galtalor_pirMotionDrawable);
        smokeBitmap = loadBitmap(ta, R.styleable.GaltalorTimelineView_galtalor_smokeDrawable);
        shutterBitmap = loadBitmap(ta, R.styleable.GaltalorTimelineView_galtalor_shutterDrawable);
        pirBitmap = loadBitmap(ta, R.styleable.GaltalorTimelineView_galtalor_pirDrawable);
        tagBitmap = loadBitmap(ta, R.styleable.GaltalorTimelineView_galtalor_tagDrawable);
        // The icon width comes from the pir-motion bitmap alone and is applied to every event
        // type's icon, with 100 px as the fallback.
        eventIconWidth = pirMotionBitmap != null ? pirMotionBitmap.getWidth() : 100;

        // Loading up upsells bitmaps.
        upsellBitmap = loadBitmap(ta, R.styleable.GaltalorTimelineView_galtalor_upsellDrawable);
        upsellWidth = upsellBitmap != null ? upsellBitmap.getWidth() : 400;

        // Every attribute and bitmap is read before recycling, because the TypedArray must not be
        // touched afterwards.
        ta.recycle();

        // Init
        rulerPaint = new Paint();
        rulerPaint.setColor(rulerColor);
        rulerPaint.setStrokeWidth(1);
        rulerPaint.setAntiAlias(true);
        rulerPaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint();
        labelPaint.setColor(rulerLabelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(spToPx(12));
        labelPaint.setFakeBoldText(true);

        upsellPaint = new Paint();
        upsellPaint.setColor(rulerLabelColor);
        upsellPaint.setAntiAlias(true);
        upsellPaint.setStyle(Paint.Style.FILL);
        upsellPaint.setTextSize(spToPx(14));
        // Centre alignment makes the x passed to drawText the horizontal centre of the upsell
        // text.
        upsellPaint.setTextAlign(Paint.Align.CENTER);
        upsellPaint.setFakeBoldText(true);

        activePaint = createPaint(rulerLabelColor);
        inactivePaint = createPaint(rulerColor);
        bodyPaint = createPaint(bgColor);
        headerPaint = createPaint(bgHeaderColor);

        // Creating paints for each color of events.
        pirMotionPaint = createPaint(dimmedColor(motionColor));
        smokePaint = createPaint(dimmedColor(smokeColor));
        pirPaint = createPaint(dimmedColor(tagColor));
        tagPaint = createPaint(dimmedColor(tagColor));
        shutterPaint = createPaint(shutterColor);
        sectionPaint = createPaint(sectionColor);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(1);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        scratchRect = new RectF();
        textBounds = new Rect();

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new TimelineView.FlingManager());

        zoomInterpolator = new DecelerateInterpolator();
        minEventWidth = dpToPx(2);

        userDragging = false;

        upsellText = context.getString(R.string.player_gallery_upsell_moreEvents);

        // One-day range ending now, positioned at now. setZoom(1f) starts at the narrowest,
        // one-minute window.
        resetView(1, System.currentTimeMillis());
    }

    /**
     * A release inside the upsell area opens the host's upsell before the enabled check runs, so
     * this fires even on a disabled view. All other handling goes through the gesture detector.
     */
    @Override public boolean onTouchEvent(@NonNull final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && upsellRect != null && upsellRect.contains((int) event.getX(), (int) event.getY())) {
            getCameraHost().presentUpsell();
        }
        //noinspection SimplifiableIfStatement
        if (!isEnabled()) {
            return false;
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Tick spacing depends on viewWidth, so the viewport is recomputed at the same position
        // whenever the size changes.
        viewWidth = getWidth();
        viewHeight = getHeight();
        updateViewport(currentPosition);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-bases the range on the camera's span, passed as a day count, at the current time.
        // Then the first run of positionNotifier starts its 500 ms polling loop.
        if (getGaltalorCamera() != null) {
            resetView(getGaltalorCamera().getSafeCVRSpan(), System.currentTimeMillis());
        }
        positionNotifier.run();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the polling loop that onAttachedToWindow started.
        removeCallbacks(positionNotifier);
    }

    private Paint createPaint(final int color) {
        final Paint p = new Paint();
        p.setColor(color);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    private Bitmap loadBitmap(final TypedArray ta, final int index) {
        // A resource id of 0 means the attribute was not set, and the method then returns null;
        // callers check for null before drawing a bitmap.
        final int bitmapResource = ta.getResourceId(index, 0);
        return bitmapResource != 0 ? BitmapFactory.decodeResource(ta.getResources(), bitmapResource) : null;
    }

    /**
     * Layers are painted back to front, with the indicator last so it stays on top. Events are
     * skipped in layout-editor preview, where no host or event manager exists.
     */
    @Override protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawRuler(canvas);
        drawPositionBar(canvas);
        if (!isInEditMode()) {
            drawEvents(canvas);
        }
        drawIndicator(canvas);
    }

    private void drawBackground(final Canvas canvas) {
        // y = 90 separates the ruler header from the event body. The bottom 10 px are left for the
        // position bar.
        scratchRect.set(0, 0, viewWidth, 90);
        canvas.drawRect(scratchRect, headerPaint);
        scratchRect.set(0, 90, viewWidth, viewHeight - 10);
        canvas.drawRect(scratchRect, bodyPaint);
        scratchRect.set(90, 90, 90, viewHeight - 10);
        canvas.drawRect(scratchRect, tagPaint);
    }

    private void drawIndicator(final Canvas canvas) {
        // Only drawn when currentPosition is strictly inside the window. Because the window is
        // centred on it, x is normally viewWidth / 2.
        if (isVisible(currentPosition)) {
            final int x = (int) pixelsFor(fractionOf(windowStart, currentPosition));
            canvas.drawLine(x, 105, x, viewHeight - 10, indicatorPaint);
            final Path arrow = new Path();
            arrow.setFillType(Path.FillType.EVEN_ODD);
            // A 30 px wide downward triangle from y = 90 to 105, with its tip where the vertical
            // line begins.
            arrow.moveTo(x - 15, 90);
            arrow.lineTo(x + 15, 90);
            arrow.lineTo(x, 105);
            arrow.close();
            canvas.drawPath(arrow, indicatorPaint);
        }
    }

    /**
     * Picks the finest resolution whose ticks are far enough apart; if none qualifies, only the
     * baseline is drawn. Example: 1080 px over a one-day window gives 0.75 px per minute, 11.25 px
     * per quarter hour and 45 px per hour, so hour ticks are drawn in long form.
     */
    private void drawRuler(final Canvas canvas) {
        // Horizontal line to attach the ticks
        canvas.drawLine(0, 90, viewWidth, 90, rulerPaint);

        if (secondTickInterval >= 5) {
            drawSecondTicks(canvas);
        } else if (minuteTickInterval >= 10) {
            drawMinuteTicks(canvas);
        } else if (15 * minuteTickInterval >= 25) {
            drawQuarterHourTicks(canvas);
        } else if (hourTickInterval >= 20) {
            drawHourTicks(canvas);
        }
    }

    /**
     * Starts at windowStart truncated to the minute, so counter 0 falls on a full minute. Long
     * ticks come every 30 s, labels every 60 s, and ticks left of windowStart get negative x and
     * fall off-screen.
     */
    private void drawSecondTicks(final Canvas canvas) {
        // Start at the beginning of the window, rounded for this tick resolution.
        getStartTimeCalendar().setTimeInMillis(windowStart);
        getStartTimeCalendar().set(Calendar.SECOND, 0);
        getStartTimeCalendar().set(Calendar.MILLISECOND, 0);
        long tick = getStartTimeCalendar().getTimeInMillis();

        int counter = 0;
        while (tick < windowEnd) {
            final float x = pixelsFor(fractionOf(windowStart, tick));
            if (counter % 30 == 0) {
                canvas.drawLine(x, 75, x, 90, rulerPaint);
            } else {
                canvas.drawLine(x, 83, x, 90, rulerPaint);
            }
            if (counter % 60 == 0) {
                drawTimeLabel(canvas, x, 65, tick);
            }
            tick += MS_PER_SECOND;
            counter = counter == 59 ? 0 : counter + 1;
        }
    }

    private void drawMinuteTicks(final Canvas canvas) {
        // longForm covers 10 to 20 px per minute. In that case labels come only every 30 minutes
        // and short ticks only on even minutes; otherwise every 5-minute tick is labelled.
        final boolean longForm = minuteTickInterval < 20;

        // Truncated to the hour, so counter 0 and the every-5 pattern line up with clock minutes.
        getStartTimeCalendar().setTimeInMillis(windowStart);
        getStartTimeCalendar().set(Calendar.SECOND, 0);
        getStartTimeCalendar().set(Calendar.MILLISECOND, 0);
        getStartTimeCalendar().set(Calendar.MINUTE, 0);
        long tick = getStartTimeCalendar().getTimeInMillis();

        int counter = 0;
        while (tick < windowEnd) {
            final float x = pixelsFor(fractionOf(windowStart, tick));
            if (counter % 5 == 0) {
                canvas.drawLine(x, 75, x, 90, rulerPaint);
                if (!longForm || counter % 30 == 0) {
                    drawTimeLabel(canvas, x, 65, tick);
                }
            } else if (!longForm || counter % 2 == 0) {
                canvas.drawLine(x, 83, x, 90, rulerPaint);
            }
            tick += MS_PER_MINUTE;
            counter = counter == 59 ? 0 : counter + 1;
        }
    }

    private void drawQuarterHourTicks(final Canvas canvas) {
        // longForm applies below 60 px per quarter hour and limits labels to counter % 4 == 0. The
        // counter counts quarters from a full hour, so that is each full hour, and each even count
        // is a half hour.
        final boolean longForm = 15 * minuteTickInterval < 60;

        getStartTimeCalendar().setTimeInMillis(windowStart);
        getStartTimeCalendar().set(Calendar.SECOND, 0);
        getStartTimeCalendar().set(Calendar.MILLISECOND, 0);
        getStartTimeCalendar().set(Calendar.MINUTE, 0);
        long tick = getStartTimeCalendar().getTimeInMillis();

        int counter = 0;
        while (tick < windowEnd) {
            final float x = pixelsFor(fractionOf(windowStart, tick));
            if (counter % 2 == 0) {
                canvas.drawLine(x, 75, x, 90, rulerPaint);
                if (!longForm || counter % 4 == 0) {
                    drawTimeLabel(canvas, x, 65, tick);
                }
            } else {
                canvas.drawLine(x, 83, x, 90, rulerPaint);
            }
            tick += 15 * MS_PER_MINUTE;
            counter++;
        }
    }

    private void drawHourTicks(final Canvas canvas) {
        // Starts at midnight of windowStart's day. Long ticks come every 3 h, and labels every 6 h
        // in long form (under 60 px per hour), otherwise every 3 h.
        final boolean longForm = hourTickInterval < 60;

        getStartTimeCalendar().setTimeInMillis(windowStart);
        getStartTimeCalendar().set(Calendar.SECOND, 0);
        getStartTimeCalendar().set(Calendar.MILLISECOND, 0);
        getStartTimeCalendar().set(Calendar.MINUTE, 0);
        getStartTimeCalendar().set(Calendar.HOUR_OF_DAY, 0);
        long tick = getStartTimeCalendar().getTimeInMillis();

        int counter = 0;
        while (tick < windowEnd) {
            final float x = pixelsFor(fractionOf(windowStart, tick));
            if (counter % 3 == 0) {
                canvas.drawLine(x, 75, x, 90, rulerPaint);
                if (!longForm || counter % 6 == 0) {
                    drawTimeLabel(canvas, x, 65, tick);
                }
            } else {
                canvas.drawLine(x, 83, x, 90, rulerPaint);
            }
            tick += MS_PER_HOUR;
            // Wraps after 23, so in a 24-hour day counter 0 lands on each following midnight.
            // Because 24 is divisible by 3 and 6, the patterns stay continuous.
            counter = counter == 3 * 8 - 1 ? 0 : counter + 1;
        }
    }

    /**
     * Midnight gets a day-and-month label from formatDay. Other times use HH:mm when the system
     * uses 24-hour time, otherwise hh:mm with AM or PM and hour 0 shown as 12; for example 13:05
     * becomes "13:05" or "01:05 PM". The label is centred on x.
     */
    private void drawTimeLabel(final Canvas canvas, final float x, final float y, final long tick) {
        getRulerTextCalendar().setTimeInMillis(tick);
        final int hourOfDay = getRulerTextCalendar().get(Calendar.HOUR_OF_DAY);
        int hour = getRulerTextCalendar().get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        final int amOrPm = getRulerTextCalendar().get(Calendar.AM_PM);
        final int minute = getRulerTextCalendar().get(Calendar.MINUTE);

        final String label;
        if (hourOfDay == 0 && minute == 0) {
            label = formatDay(tick);
        } else if (DateFormat.is24HourFormat(getContext())) {
            label = String.format(getPlayerLocale(), "%02d", hourOfDay) + ":" + String.format(getPlayerLocale(), "%02d", minute);
        } else {
            label = String.format(getPlayerLocale(), "%02d", hour) + ":" + String.format(getPlayerLocale(), "%02d", minute) + (amOrPm == Calendar.AM ? " AM" : " PM");
        }

        labelPaint.getTextBounds(label, 0, label.length(), textBounds);
        canvas.drawText(label, x - textBounds.width()/2, y, labelPaint);
    }

    private void drawPositionBar(final Canvas canvas) {
        // Played plus remaining width equals the full width, so the middle comes out near 0 and
        // both sides shrink by 15 px. Example: 1000 px over 24 h at 6 h gives 250 and 750, then
        // 235 and 735, so the active marker runs from 235 to 265.
        final long totalSpan = maxTime - minTime;
        final long playedSpan = currentPosition - minTime;
        final long remainingSpan = maxTime - currentPosition;
        float leftWidth = ((float) playedSpan) / totalSpan * viewWidth;
        float rightWidth = ((float) remainingSpan) / totalSpan * viewWidth;
        scratchRect.set(0, viewHeight - 10, viewWidth, viewHeight);
        canvas.drawRect(scratchRect, inactivePaint);
        float middleSections = viewWidth - leftWidth - rightWidth;
        if (middleSections < 30) {
            leftWidth -= (30 - middleSections) / 2;
            rightWidth -= (30 - middleSections) / 2;
        }
        scratchRect.set(leftWidth, viewHeight - 10, viewWidth - rightWidth, viewHeight);
        canvas.drawRect(scratchRect, activePaint);
    }

    private void drawEvents(final Canvas canvas) {
        // The event manager works in seconds, so the window bounds are divided by 1000. Sequences
        // are drawn before events, which puts events on top.
        if (getEventManager() != null) {
            // Events are drawn in order, later ones over earlier ones.
            getEventManager().iterateSequences(windowStart / 1000, windowEnd / 1000, new GaltalorTimelineGenericEvent.GaltalorTimelineEventIterationCallback() {
                @Override public void onEventIteration(final GaltalorTimelineGenericEvent event) {
                    drawEvent(canvas, event);
                }
            });
            getEventManager().iterateEvents(windowStart / 1000, windowEnd / 1000, new GaltalorTimelineGenericEvent.GaltalorTimelineEventIterationCallback() {
                @Override public void onEventIteration(final GaltalorTimelineGenericEvent event) {
                    drawEvent(canvas, event);
                }
            });
            // With the camera in privacy state, one synthetic shutter-close bar covers everything
            // from minTime up to now.
            if (getEventManager().shouldDrawPrivacyPeriod() && getGaltalorCamera() != null
                && getGaltalorCamera().getCameraStatus() == GaltalorVideoDevice.GaltalorVideoDeviceState.PRIVACY) {
                // Privacy mode covers the whole range up to now.
                final GaltalorTimelineEvent evt = GaltalorTimelineEvent.createShutterCloseEvent();
                evt.occurred_at = (int) (minTime / 1000);
                evt.end_at = (int) (System.currentTimeMillis() / 1000);
                drawEvent(canvas, evt);
            }
            // Paints the span from the view's left edge to minTime, which covers the time before
            // the range.
            drawUpsell(canvas, windowStart, minTime);
        }
    }

    private void drawEvent(final Canvas canvas, @NonNull final GaltalorTimelineGenericEvent event) {
        // Convert to millis from seconds.
        drawEventBar(canvas, event, event.getStartTime() * MS_PER_SECOND, event.getEndTime() * MS_PER_SECOND);
    }

    /**
     * Fills the body band in the background colour over the span, hiding whatever lies beneath.
     * The icon is drawn, and the touch area registered, only when the span is wider than
     * upsellWidth; the icon is centred horizontally in the span and vertically in the body.
     */
    private void drawUpsell(final Canvas canvas, final long upsellBeginAtMillis, final long upsellEndAtMillis) {
        final Paint paint = bodyPaint;
        final Bitmap bitmap = upsellBitmap;
        float left = pixelsFor(fractionOf(windowStart, upsellBeginAtMillis));
        float right = pixelsFor(fractionOf(windowStart, upsellEndAtMillis));
        float deltaWidth = right - left;
        float textY = 10 + (200 * deltaWidth / viewWidth);
        if (deltaWidth < minEventWidth) {
            left -= (minEventWidth - deltaWidth) / 2;
            right += (minEventWidth - deltaWidth) / 2;
        }
        scratchRect.set(left, 90, right, viewHeight - 10);
        canvas.drawRect(scratchRect, paint);
        if (right - left > upsellWidth && bitmap != null) {
            float xPos = ((right - left - upsellWidth) / 2) + left;
            float yPos = (90 - (bitmap.getHeight() / 2)) + ((getHeight() - 10 - 90) / 2);
            canvas.drawBitmap(bitmap, xPos, yPos, null);
            canvas.drawText(upsellText, xPos + upsellWidth / 2, yPos + upsellWidth + 90, upsellPaint);
            // Register the touch area of the upsell.
            upsellRect = new Rect((int) xPos, (int) yPos, (int) (xPos + upsellWidth), (int) (yPos + upsellWidth));
        } else {
            upsellRect = null;
        }
    }

    /**
     * Bars fill the body band between y = 90 and 10 px above the bottom. Example of widening: left
     * 100 and right 100.5 with a 4 px minimum gives 98.25 to 102.25.
     */
    private void drawEventBar(final Canvas canvas, final GaltalorTimelineGenericEvent event, final long beginAtMillis, final long endAtMillis) {
        float left = pixelsFor(fractionOf(windowStart, beginAtMillis));
        float right = pixelsFor(fractionOf(windowStart, endAtMillis));
        float deltaWidth = right - left;
        if (deltaWidth < minEventWidth) {
            left -= (minEventWidth - deltaWidth) / 2;
            right += (minEventWidth - deltaWidth) / 2;
        }

        final Paint paint;
        final Bitmap bitmap;
        switch (event.getType()) {
            case EVENT_TYPE_PIRMOTION:
                paint = pirMotionPaint;
                bitmap = pirMotionBitmap;
                break;
            case EVENT_TYPE_PIR:
                paint = pirPaint;
                bitmap = pirBitmap;
                break;
            case EVENT_TYPE_SHUTTER_CLOSE:
                paint = shutterPaint;
                bitmap = shutterBitmap;
                break;
            case EVENT_TYPE_TAG:
                paint = tagPaint;
                bitmap = tagBitmap;
                break;
            case EVENT_TYPE_SMOKE:
                paint = smokePaint;
                bitmap = smokeBitmap;
                break;
            // Any type not listed, such as a sequence, is drawn in the section colour with no
            // icon.
            default:
                paint = sectionPaint;
                bitmap = null;
                break;
        }
        scratchRect.set(left, 90, right, viewHeight - 10);
        canvas.drawRect(scratchRect, paint);
        // The icon is centred using eventIconWidth rather than its own bitmap width, and is
        // centred vertically in the body band.
        if (right - left > eventIconWidth && bitmap != null) {
            final float bitmapLeft = (right - left - eventIconWidth) / 2 + left;
            final float bitmapTop = 90 - (bitmap.getHeight() / 2) + ((getHeight() - 10 - 90) / 2);
            canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, null);
        }
    }

    private boolean isVisible(final long millis) {
        // Both ends are exclusive, so a time exactly on the edge counts as not visible.
        return windowStart < millis && millis < windowEnd;
    }

    /**
     * Gives 0 at the left edge, 1 at the right edge and values outside 0..1 off-screen. Example:
     * 15 minutes into a one-hour window gives 0.25, which pixelsFor turns into 270 px on a 1080 px
     * view.
     */
    private float fractionOf(final long viewStart, final long testPoint) {
        return (float) (testPoint - viewStart) / windowSpan;
    }

    /**
     * Turns a pixel distance into a fraction of the width, and timeDeltaFor turns that into
     * millis. Example: 108 px on 1080 px is 0.1, or 6 minutes of a one-hour window.
     */
    private float ratioBetween(final float xStart, final float xEnd) {
        return (xEnd - xStart) / viewWidth;
    }

    private float pixelsFor(final float fraction) {
        return viewWidth * fraction;
    }

    private long timeDeltaFor(final float fraction) {
        return (long) (fraction * windowSpan);
    }

    private String formatDay(final long time) {
        return getFormatDate().format(new Date(time));
    }

    private int dpToPx(final int dps) {
        // The cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getContext().getResources().getDisplayMetrics());
    }

    private int spToPx(final int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    private int dimmedColor(final int color) {
        return withAlpha(color, 0.7f);
    }

    private int withAlpha(final int color, final float alpha) {
        // Scales the 0..1 alpha to 0..255 and shifts it into the top byte after the RGB bits are
        // masked.
        int alphaInt = (int) (alpha * 255) << 24;
        int colorNoAlpha = color & 0x00ffffff;
        return colorNoAlpha | alphaInt;
    }

    /**
     * The calendar is cached only once a camera is available. Until then each call returns a new
     * calendar in the device's default zone.
     */
    private Calendar getStartTimeCalendar() {
        if (startTimeCalendar == null) {
            if (getGaltalorCamera() == null) {
                return new GregorianCalendar(TimeZone.getDefault());
            }
            startTimeCalendar = new GregorianCalendar(getGaltalorCamera().getTimeZone());
        }
        return startTimeCalendar;
    }

    private Calendar getRulerTextCalendar() {
        if (rulerTextCalendar == null) {
            if (getGaltalorCamera() == null) {
                return new GregorianCalendar(TimeZone.getDefault());
            }
            rulerTextCalendar = new GregorianCalendar(getGaltalorCamera().getTimeZone());
        }
        return rulerTextCalendar;
    }

    /**
     * Cached only once a manager supplies the locale; until then a default-locale formatter is
     * built per call.
     */
    private SimpleDateFormat getFormatDate() {
        if (dateFormat == null) {
            if (getManager() == null) {
                return new SimpleDateFormat("d MMM", Locale.getDefault());
            }
            dateFormat = new SimpleDateFormat("d MMM", getManager().getLocale());
        }
        return dateFormat;
    }

    /**
     * Locale for ruler digits, taken from the manager once available and cached from then on.
     */
    @NonNull private Locale getPlayerLocale() {
        if (playerLocale == null) {
            if (getManager() == null) {
                return Locale.getDefault();
            }
            playerLocale = getManager().getLocale();
        }
        return playerLocale;
    }

    private void updateViewport(final long newCurrentPosition) {
        // Example: a one-hour span gives a half span of 30 minutes on each side of the position.
        final long halfSpan = (long) (windowSpan / 2f);
        long newTime = newCurrentPosition;
        // Hitting maxTime stops a running fling so it does not keep pushing past the present.
        // Hitting minTime only clamps the position.
        if (newTime > maxTime) {
            newTime = maxTime;
            scroller.forceFinished(true);
        } else if (newTime < minTime) {
            newTime = minTime;
        }

        // Only real movement during a drag resets the 750 ms quiet period, so clamped drags at
        // either end let the report go out.
        if (userDragging && currentPosition != newTime) {
            lastDragTime = System.currentTimeMillis();
        }
        currentPosition = newTime;
        windowStart = currentPosition - halfSpan;
        windowEnd = currentPosition + halfSpan;

        // Recalculate resolutions
        final float msPerPixel = (float) viewWidth / windowSpan;
        secondTickInterval = MS_PER_SECOND * msPerPixel;
        minuteTickInterval = MS_PER_MINUTE * msPerPixel;
        hourTickInterval = MS_PER_HOUR * msPerPixel;

        invalidate();
    }

    private void scrollBy(final float scrollFraction) {
        final long delta = timeDeltaFor(scrollFraction);
        // Marks the position as user-chosen, so playback updates are ignored until
        // positionNotifier reports it.
        userDragging = true;
        updateViewport(currentPosition + delta);
    }

    //
    // Timeline control
    //

    void resetView(final int timeRange, final long currentPositionMillis) {
        // timeRange is a number of days ending at the present. An out-of-range position is clamped
        // later by updateViewport, and lastNotifiedPosition is set so the reset itself is never
        // reported.
        final long currentTimeMillis = System.currentTimeMillis();
        // Lower bound for timeline is a number of days before current time
        minTime = currentTimeMillis - MS_PER_DAY * timeRange;
        // Setting upper bound to current time
        maxTime = currentTimeMillis;
        currentPosition = currentPositionMillis;
        lastNotifiedPosition = currentPositionMillis;
        setZoom(1f);
    }

    void setZoom(final float zoomFraction) {
        // Example: fraction 0.5 interpolates to 0.75, so the span is 60000 + 86340000 * 0.25 =
        // 21645000 ms, about six hours. The fling is stopped so it does not carry on at the new
        // scale.
        windowSpan = (long) (MIN_SPAN_MILLIS + (MAX_SPAN_MILLIS - MIN_SPAN_MILLIS) * (1f - zoomInterpolator.getInterpolation(zoomFraction)));
        scroller.forceFinished(true);
        updateViewport(currentPosition);
    }

    /**
     * Set current position of video in timeline.
     * @param newTime new position in milliseconds
     */
    void setCurrentPosition(final long newTime) {
        // Playback cannot override a position the user is still choosing. Otherwise maxTime moves
        // to the present so live playback can advance past the old upper bound.
        if (!userDragging) {
            maxTime = System.currentTimeMillis();
            updateViewport(newTime);
        }
    }

    //
    // TimelineListener
    //
    interface TimelineListener {
        /**
         * New position in milliseconds has been chosen by user.
         * */
        void onNewUserPosition(long newTimeMillis);
    }

    void setTimelineListener(final TimelineListener timelineListener) {
        this.timelineListener = timelineListener;
    }

    //
    // Positions reporting & Touch control
    //
    private Runnable positionNotifier = new Runnable() {
        // Polls every 500 ms, so a report arrives between about 750 and 1250 ms after the last
        // movement. It fires once and clears userDragging, which lets playback updates resume.
        @Override public void run() {
            // Notify about selected point in time only once, 750ms after user finishes scroll.
            if (userDragging && lastNotifiedPosition != currentPosition
                    && System.currentTimeMillis() - lastDragTime > 750) {
                lastNotifiedPosition = currentPosition;
                userDragging = false;
                if (timelineListener != null) {
                    timelineListener.onNewUserPosition(lastNotifiedPosition);
                }
            }
            postDelayed(positionNotifier, 500);
        }
    };

    /**
     * Scrolls and flings both end in scrollBy, so they share the clamping and the delayed
     * reporting.
     */
    class FlingManager extends GestureDetector.SimpleOnGestureListener implements Runnable {
        private int lastX;

        @Override public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            // distanceX is positive when the finger moves left, which moves the position to a
            // later time.
            scrollBy(ratioBetween(0, distanceX));
            return true;
        }

        @Override public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            lastX = viewWidth / 2;
            // The fling starts mid-view with an eighth of the velocity and is bounded to
            // 0..viewWidth horizontally.
            scroller.fling(lastX, 0, (int) velocityX / 8, 0, 0, viewWidth, 0, 0);
            post(this);
            return true;
        }

        @Override public boolean onDown(final MotionEvent e) {
            // Returning true claims the gesture, so the detector keeps delivering scroll and fling
            // callbacks.
            return true;
        }

        /**
         * Called once per posted frame. Each frame's change in x is taken as a fraction of the
         * width, times 10, then applied through scrollBy, so a fling moves ten times as far in
         * time as a drag of the same pixels.
         */
        @Override public void run() {
            // While the fling is still running
            if (!scroller.isFinished()) {
                final boolean more = scroller.computeScrollOffset();
                final int x = scroller.getCurrX();
                final float xDelta = lastX - x;
                final float scrollFraction = (xDelta / viewWidth) * 10;
                scrollBy(scrollFraction);
                lastX = x;

                // Next frame
                if (more) {
                    post(this);
                }
            }
        }
    }

    /**
     * Non-null only when the context implements the host interface. Manager, camera and event
     * manager all resolve through it, and the drawing code checks them for null.
     */
    @Nullable private GaltalorCameraPlayerHost getCameraHost() {
        return (getContext() != null && getContext() instanceof GaltalorCameraPlayerHost) ? ((GaltalorCameraPlayerHost) getContext()) : null;
    }

    @Nullable private CameraManagerFragment getManager() {
        return getCameraHost() != null ? getCameraHost().getManager() : null;
    }

    @Nullable private GaltalorVideoDevice getGaltalorCamera() {
        return getCameraHost() != null ? getCameraHost().getCamera() : null;
    }

    @Nullable private GaltalorTimelineEventManager getEventManager() {
        // Needs both the manager and the camera; if either is missing, drawEvents draws nothing.
        return getManager() != null && getGaltalorCamera() != null ? getManager().getTimelineEventManager(getGaltalorCamera()) : null;
    }

}
