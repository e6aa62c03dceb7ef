/*
 * Converts density-independent pixels to device pixels using the display metrics of the context
 * registered through CameraPlayerFacade.
 */
package com.galtalor.video.mylibraryvideo.core.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import com.galtalor.video.mylibraryvideo.facade.CameraPlayerFacade;

public class UxHelper {

    public static int dpToPx(float value) {
        Resources r = CameraPlayerFacade.getContext().getResources();
        // The int cast truncates: 10.5 dp at density 1.5 gives 15.75, which is returned as 15.
        int px =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, r.getDisplayMetrics());
        return px;
    }

}
