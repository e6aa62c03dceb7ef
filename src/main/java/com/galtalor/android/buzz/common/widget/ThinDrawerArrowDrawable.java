/*
 * Converts 1.5 dp to pixels with the screen density and sets it once as the bar thickness, so
 * density 2 gives 3 px.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

/**
 * Drawer toggle icon drawn with thinner bars (1.5 dp) than the default one.
 */
public class ThinDrawerArrowDrawable extends DrawerArrowDrawable {

    public ThinDrawerArrowDrawable(Context context) {
        super(context);
        setBarThickness(1.5f * context.getResources().getDisplayMetrics().density);
    }
}
