/*
 * Shows a battery level as one of five drawables, starting on the third until a level arrives.
 * Higher levels pick lower-numbered images, and a static check says when the level is low enough
 * to warn.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galtalor.android.buzz.R;

public class BatteryIndicatorImageView extends ImageView {
    public BatteryIndicatorImageView(Context context) {
        super(context);
        initDefaultImage();
    }

    public BatteryIndicatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultImage();
    }

    public BatteryIndicatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultImage();
    }

    private void initDefaultImage() {
        setImageResource(R.drawable.ic_battery_3);
    }

    public void setLevelFromCloud(int level) {
        // Examples: 80 gives ic_battery_1, 75 gives ic_battery_2, 26 gives ic_battery_3, 1 gives
        // ic_battery_4, and 0 or a negative level gives ic_battery_5.
        if (level > 75) {
            setImageResource(R.drawable.ic_battery_1);
        } else if (level > 50) {
            setImageResource(R.drawable.ic_battery_2);
        } else if (level > 25) {
            setImageResource(R.drawable.ic_battery_3);
        } else if (level >= 1) {
            setImageResource(R.drawable.ic_battery_4);
        } else {
            setImageResource(R.drawable.ic_battery_5);
        }
    }

    public static boolean shouldDisplayWarning(int level) {
        // Level 25 shows ic_battery_4 yet returns false; 24 is the highest level that warns.
        return level < 25;
    }
}
