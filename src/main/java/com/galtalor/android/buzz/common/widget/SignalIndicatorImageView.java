/*
 * Shows a signal-strength icon: it starts on the 50 image, and setLevel maps a numeric level onto
 * one of five drawables.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtalor.android.buzz.R;

/**
 * A custom image view used to handle signal indicator
 */
public class SignalIndicatorImageView extends ImageView {

    public SignalIndicatorImageView(Context context) {
        super(context);
        setDefaultImage();
    }

    public SignalIndicatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultImage();
    }

    public SignalIndicatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaultImage();
    }

    // PRIVATE

    private void setDefaultImage() {
        setImageResource(R.drawable.ic_range50);
    }

    // PUBLIC

    /**
     * Set signal indicator level
     *
     * @param level signal level
     */
    public void setLevel(int level) {
        // Levels of 75 and up show ic_range100, 50–74 show ic_range75, 25–49 show ic_range50, 1–24
        // show ic_range25, and 0 or below show ic_range0. For example, a level of 60 shows
        // ic_range75.
        if (level >= 75)
            setImageResource(R.drawable.ic_range100);
        else if (level >= 50)
            setImageResource(R.drawable.ic_range75);
        else if (level >= 25)
            setImageResource(R.drawable.ic_range50);
        else if (level >= 1)
            setImageResource(R.drawable.ic_range25);
        else
            setImageResource(R.drawable.ic_range0);
    }
}
