/*
 * Shows a square control for choosing a site's protection level and for raising a panic alarm,
 * with four icons each paired with a quarter-circle outline. Taps on the full, off and partial
 * icons pass "armed", "disarmed" or "partial" to the registered listener. A tap on the panic icon
 * opens a dialog and sends the chosen alarm through the API client, offering a retry on failure
 * when the host context is an Activity. refresh() reads the current site's security_level from
 * CurrentSession and styles the matching icon and quarter as active and the rest as inactive.
 * onMeasure makes the view square, onSizeChanged fits the inner layout and icons to that side, and
 * draw paints a centre band and line over the children.
 */
package com.galtalor.android.buzz.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class ProtectPieWidget extends FrameLayout {
    @BindView(R.id.container_root)
    LinearLayout mRoot;
    @BindView(R.id.pic_protect_full)
    TintableImageView mFull;
    @BindView(R.id.pic_protect_off)
    TintableImageView mOff;
    @BindView(R.id.pic_protect_panic)
    TintableImageView mPanic;
    @BindView(R.id.pic_protect_partial)
    TintableImageView mPartial;
    @BindView(R.id.quarter_circle_right_top)
    QuarterCircle mQuartRT;
    @BindView(R.id.quarter_circle_left_top)
    QuarterCircle mQuartLT;
    @BindView(R.id.quarter_circle_right_bottom)
    QuarterCircle mQuartRB;
    @BindView(R.id.quarter_circle_left_bottom)
    QuarterCircle mQuartLB;

    /**
     * Both paints are created in init() and only read in draw(), so they exist before the first
     * draw.
     */
    private Paint mLinePaint;
    private Paint mBackgroundPaint;

    /**
     * Stays null until setProtectUpdateListener is called; until then, taps on the level icons do
     * nothing.
     */
    @Nullable
    private ProtectUpdateListener mListener;

    /**
     * Both constructors run init(), which inflates the layout and binds the fields that every
     * other method uses.
     */
    public ProtectPieWidget(Context context) {
        super(context);
        init();
    }

    public ProtectPieWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new width is used as the side, which matches the height because onMeasure reports a
        // square.
        setWidgetSize(w);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the smaller available side, so a 1080x1500 spec measures as 1080x1080.
        int d = w <= h ? w : h;
        setMeasuredDimension(d, d);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Centres the band vertically on mRoot; a 1080 px view holding a 1000 px root gives an
        // offset of 40.
        int heightOffset = (getHeight() - mRoot.getHeight()) / 2;

        // Draws a 15dp-wide vertical band centred horizontally and spanning the root's height. It
        // comes after super.draw, so it is painted over the icons and quarters.
        canvas.drawRect((getWidth() / 2) - (UxHelper.dpToPx(getContext(), 15f) / 2),
                heightOffset,
                (getWidth() / 2) + (UxHelper.dpToPx(getContext(), 15f) / 2),
                mRoot.getHeight() + heightOffset,
                mBackgroundPaint);
        // Draws the 2dp grey line down the middle of that band.
        canvas.drawLine(getWidth() / 2, heightOffset, getWidth() / 2, mRoot.getHeight() + heightOffset, mLinePaint);
    }

    @OnClick(R.id.pic_protect_full)
    public void security_full() {
        if (mListener != null) {
            mListener.onChange("armed");
        }
    }

    @OnClick(R.id.pic_protect_off)
    public void security_off() {
        if (mListener != null) {
            mListener.onChange("disarmed");
        }
    }

    @OnClick(R.id.pic_protect_panic)
    public void security_panic() {
        // Whether the current site has a "box" device is passed to the dialog as isBoxLinked.
        boolean isBoxLinked = CurrentSession.getCurrentSite().hasDevice("box");

        DialogHelper.displayPanicModeDialog(getContext(), isBoxLinked, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                Resources resources = view.getResources();

                // The choice is identified by matching the selected item's text against the
                // localized button strings. Any other item only closes the dialog.
                if (TextUtils.equals(text, resources.getString(R.string.TB_001_btn_panic_alarm))) {
                    // Alarme
                    sendAlarm("alarm");
                } else if (TextUtils.equals(text, resources.getString(R.string.TB_001_btn_panic_silent))) {
                    sendAlarm("silent");
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Send an alarm to the server
     *
     * @param alarm the alarm to trigger
     */
    private void sendAlarm(final String alarm) {
        // Requests the alarm for the current site's id with the mode string "alarm" or "silent". A
        // success response is cast to JSONObject.
        ApplicationBuzz.getApiClient().startAlarm(CurrentSession.getCurrentSite().site_id, alarm, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((JSONObject) response);
            }

            public void handleSuccess(JSONObject alarmObject) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, JSONObject errorResponse) {
                // Failure handling needs an Activity; if the context is not one, nothing is shown.
                Activity activity = getActivityFromContext();

                if (activity != null) {
                    GaltalorActivity.handleServerFailure(errorCode, errorMessage, errorResponse, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The retry action calls sendAlarm again with the same mode, which
                            // issues a new request.
                            sendAlarm(alarm);
                        }
                    }, activity);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @OnClick(R.id.pic_protect_partial)
    public void security_partial() {
        if (mListener != null) {
            mListener.onChange("partial");
        }
    }

    private void setWidgetSize(int side) {
        // Only mutates the existing layout params; the layout pass that applies them is requested
        // in the posted runnable below.
        mRoot.getLayoutParams().height = side;
        mRoot.getLayoutParams().width = side;

        // Posted so the icons are resized and the new layout is requested after the current pass
        // that called onSizeChanged, not during it: that pass clears their requests unmeasured.
        post(new Runnable() {
            @Override
            public void run() {
                resizeIcon(mFull, side);
                resizeIcon(mOff, side);
                resizeIcon(mPanic, side);
                resizeIcon(mPartial, side);
                requestLayout();
            }
        });
    }

    public void setProtectUpdateListener(@NonNull ProtectUpdateListener listener) {
        mListener = listener;
    }

    private void resizeIcon(TintableImageView imageView, int size) {
        // The cast requires each icon's parent in the inflated layout to be a FrameLayout; any
        // other parent throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();

        // Each icon is one fifth of the side with a tenth of the side as margin on every edge. For
        // a 1000 px side that is a 200 px icon with 100 px margins.
        lp.width = size / 5;
        lp.height = size / 5;
        lp.setMargins(size / 10, size / 10, size / 10, size / 10);

        imageView.setLayoutParams(lp);
    }

    private void init() {
        // inflate attaches the layout under this view and returns this view, which ButterKnife
        // then searches to fill the @BindView fields.
        ButterKnife.bind(this, inflate(getContext(), R.layout.widget_protect_pie, this));

        // ViewGroups are flagged as not drawing by default, which lets the framework skip this
        // draw override. Clearing the flag makes the band and line appear.
        setWillNotDraw(false);

        mLinePaint = new Paint();
        mLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
        mLinePaint.setStrokeWidth(UxHelper.dpToPx(getContext(), 2f));

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey_light));
    }

    public void refresh() {
        // With no current site, or with a level other than the three known strings, the styles are
        // left as they were and the view is only invalidated.
        if (CurrentSession.hasCurrentSite()) {
            if (CurrentSession.getCurrentSite().security_level.equals("disarmed")) {
                showDisarmed();
            } else if (CurrentSession.getCurrentSite().security_level.equals("armed")) {
                showArmed();
            } else if (CurrentSession.getCurrentSite().security_level.equals("partial")) {
                showPartial();
            }
        }

        invalidate();
    }

    private void showArmed() {
        // In each show method exactly one pair is made active. The pairs are fixed: full with
        // left-top, off with right-top, partial with left-bottom and panic with right-bottom, and
        // panic is never made active here.
        setActive(mFull, mQuartLT);
        setInactive(mOff, mQuartRT);
        setInactive(mPartial, mQuartLB);
        setInactive(mPanic, mQuartRB);
    }

    private void showPartial() {
        setInactive(mFull, mQuartLT);
        setInactive(mOff, mQuartRT);
        setActive(mPartial, mQuartLB);
        setInactive(mPanic, mQuartRB);
    }

    private void showDisarmed() {
        setInactive(mFull, mQuartLT);
        setActive(mOff, mQuartRT);
        setInactive(mPartial, mQuartLB);
        setInactive(mPanic, mQuartRB);
    }

    private void setInactive(TintableImageView imageView, QuarterCircle quarterCircle) {
        applyIconStyle(imageView, R.style.ProtectPieIcon);
        applyQuarterStyle(quarterCircle, R.style.ProtectPieQuarter);
    }

    private void setActive(TintableImageView imageView, QuarterCircle quarterCircle) {
        applyIconStyle(imageView, R.style.ProtectPieIcon_active);
        applyQuarterStyle(quarterCircle, R.style.ProtectPieQuarter_active);
    }

    private void applyIconStyle(TintableImageView imageView, int resId) {
        // Reads the first attribute of the TintableImageView styleable from the given style as a
        // color state list and applies it as the icon's color filter. recycle returns the
        // TypedArray to the framework's pool.
        TypedArray a = getContext().obtainStyledAttributes(resId, R.styleable.TintableImageView);

        ColorStateList colors = a.getColorStateList(0);

        imageView.setColorFilter(colors);

        a.recycle();
    }

    private void applyQuarterStyle(QuarterCircle quarterCircle, int resId) {
        TypedArray a = getContext().obtainStyledAttributes(resId, R.styleable.QuarterCircle);

        // Uses the same attribute indices QuarterCircle reads in its constructor: index 0 is the
        // stroke width, defaulting to 3 px, and index 1 is the stroke colors.
        float width = a.getDimension(0, 3);
        ColorStateList colors = a.getColorStateList(1);

        quarterCircle.setStroke(width, colors);

        a.recycle();
    }

    /**
     * Receives "armed", "disarmed" or "partial"; the panic alarm goes to the API and not through
     * this listener.
     */
    public interface ProtectUpdateListener {
        void onChange(String level);
    }

    /**
     * Get an activity from a context
     *
     * @return the context as an activity, null if context is not an activity
     */
    @Nullable
    private Activity getActivityFromContext() {
        // Returns null when the widget was created with a non-Activity context, such as a wrapped
        // or application context.
        if (getContext() == null || !(getContext() instanceof Activity)) {
            return null;
        }
        return (Activity) getContext();
    }
}
