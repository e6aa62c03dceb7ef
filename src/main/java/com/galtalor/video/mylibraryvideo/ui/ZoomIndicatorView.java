/*
 * Provides a zoom overlay that inflates widget_zoom_indicator into itself and paints a translucent
 * black layer behind its children. It exposes the seek bar, magic-zoom switch, progress wheel,
 * lock icon, title, explanation and container so the owner can attach listeners and change
 * visibility. updateZoomValues maps a zoom ratio onto both the seek bar position and the text
 * label.
 */
package com.galtalor.video.mylibraryvideo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtalor.video.mylibraryvideo.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Locale;

public class ZoomIndicatorView extends FrameLayout {

    private TextView zoomText;
    private SwitchCompat magicZoomSwitch;
    private SeekBar zoomBar;
    private ProgressWheel progressWheel;
    private ImageView zoomLock;
    private TextView magicZoomTitle;
    private TextView magicZoomExplanation;

    private LinearLayout magicZoomContainer;
    private LinearLayout zoomIndicatorContainer;

    /**
     * Used only by onDraw to dim the whole area behind the inflated controls.
     */
    private Paint dimPaint;

    public ZoomIndicatorView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ZoomIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ZoomIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);

    }

    /**
     * All three constructors delegate here after their super call; lookups use ids from the
     * inflated layout.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        View view = inflate(getContext(), R.layout.widget_zoom_indicator, this);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
        zoomText = (TextView) view.findViewById(R.id.current_zoom);
        zoomBar = (SeekBar) view.findViewById(R.id.zoom_ratio);
        magicZoomSwitch = (SwitchCompat) view.findViewById(R.id.switch_magic_zoom);
        magicZoomExplanation = (TextView) view.findViewById(R.id.magic_zoom_explanation);
        zoomLock = (ImageView) view.findViewById(R.id.zoom_lock_indicator);
        magicZoomTitle = (TextView) view.findViewById(R.id.magic_zoom_ttl);
        magicZoomContainer = (LinearLayout) view.findViewById(R.id.magic_zoom_container);
        zoomIndicatorContainer = (LinearLayout) view.findViewById(R.id.zoom_indicator_container);

        // Init components
        magicZoomSwitch.setChecked(false);
        // The progress wheel is INVISIBLE, so it keeps its layout space, while the lock icon is
        // GONE and takes none.
        progressWheel.setVisibility(INVISIBLE);
        zoomLock.setVisibility(GONE);

        // Init paint
        setWillNotDraw(false);
        dimPaint = new Paint();
        // An alpha of 100 out of 255 gives a roughly 39 percent opaque black.
        dimPaint.setColor(Color.argb(100, 0, 0, 0));
        dimPaint.setAntiAlias(true);
        dimPaint.setStyle(Paint.Style.FILL);

        // The empty listener makes the container clickable, so taps on it are consumed rather than
        // passing through to views underneath.
        zoomIndicatorContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup's own onDraw runs before its children draw, so the rectangle ends up behind
        // the controls.
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
    }

    public void updateZoomValues(float ratio) {
        // The ratio maps linearly with 1.0 at progress 0. For example, ratio 2.5 gives 150, and
        // ratio 1.234 gives 23.4, truncated to 23.
        zoomBar.setProgress((int) ((ratio - 1) * 100));
        // One decimal with the default locale's separator, so 2.5 shows as "x2.5" in English
        // locales and "x2,5" where a comma is the separator.
        zoomText.setText(String.format(Locale.getDefault(), "x%.1f", ratio));
    }

    public void setZoombarChangeListener(SeekBar.OnSeekBarChangeListener seekbarChangeListener) {
        zoomBar.setOnSeekBarChangeListener(seekbarChangeListener);
    }

    public void setMagicZoomSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        magicZoomSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * These getters return the live child views, so callers change the widget itself.
     */
    public SwitchCompat getSwitch() {
        return magicZoomSwitch;
    }

    public SeekBar getZoomBar() {
        return zoomBar;
    }

    public ProgressWheel getProgressWheel() {
        return progressWheel;
    }

    public ImageView getZoomLock() {
        return zoomLock;
    }

    public TextView getExplainMagicZoom() {
        return magicZoomExplanation;
    }

    public TextView getMagicZoomTitle() {
        return magicZoomTitle;
    }

    public LinearLayout getMagicZoomContainer() {
        return magicZoomContainer;
    }

}
