/*
 * Adds no behavior of its own: each constructor hands its arguments unchanged to
 * SignalIndicatorImageView, covering creation from code, from XML layouts and with a default
 * style, so all level handling and drawing come from that class.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wifi level indicator: shows a level in percent with the same steps and icons as the radio
 * signal indicator.
 */
public class WifiIndicatorImageView extends SignalIndicatorImageView {

    public WifiIndicatorImageView(Context context) {
        super(context);
    }

    public WifiIndicatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WifiIndicatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
