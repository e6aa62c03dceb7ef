/*
 * Static helpers for the tutorial screens. They cache a font, the screen size and the status bar
 * height in static fields on first use, and build and measure TextViews against that cached screen
 * width. They also convert a 25 dp margin to pixels and supply two interpolators that stay flat
 * for most of their range. Each cache is filled from whichever Context reaches it first and is
 * reused by every later call.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtalor.android.buzz.R;

public class AnimationHelper {

    /**
     * Loaded from an app font asset on the first getTypeface call and shared by every label
     * created afterwards.
     */
    private static Typeface typeface;
    /**
     * Holds {width, height} in pixels and is null until getScreenWidth or getScreenHeight first
     * runs; after that, both getters read this same array.
     */
    private static int[] screenSize;
    /**
     * -1 means the height has not been read yet; any other value, including 0, is a cached result.
     */
    private static int statusBarHeight = -1;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "Gotham-Book.otf");
        }
        return typeface;
    }

    public static int getScreenWidth(Context context) {
        if (screenSize == null) {
            screenSize = readScreenSize(context);
        }
        return screenSize[0];
    }

    public static int getScreenHeight(Context context) {
        if (screenSize == null) {
            screenSize = readScreenSize(context);
        }
        return screenSize[1];
    }

    /**
     * From API 17 getSize fills a Point, and before that the display's own width and height
     * getters are used. In both branches index 0 is the width and index 1 is the height.
     */
    private static int[] readScreenSize(Context context) {
        int screenWidth;
        int screenHeight;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();  // deprecated
            screenHeight = display.getHeight();  // deprecated
        }
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * The frame layout params anchor the label at bottom centre, while the gravity argument places
     * the text inside it. widthLabel replaces the WRAP_CONTENT width, so a pixel value passed here
     * fixes the label's width.
     */
    public static TextView createLabel(Context context,int marginSidePx,String text,int gravity,int widthLabel,int marginBottomPx){
        TextView textView = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.rightMargin = marginSidePx;
        params.leftMargin = marginSidePx;
        params.width = widthLabel;
        params.bottomMargin = marginBottomPx;
        textView.setLayoutParams(params);
        textView.setTypeface(getTypeface(context));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setGravity(gravity);
        return textView;
    }

    /**
     * Measures the text at 21 sp, limited to the screen width minus 25 dp on each side, then adds
     * 25 dp above and below. Example at density 2 on a 1080 px screen: the margin is 50 px and the
     * limit 980 px, so a 60 px measured height returns 160.
     */
    public static float processTitleHeight(Context context, String text) {
        float marginInDp = 25;
        float marginInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, context.getResources().getDisplayMetrics());
        TextView titleCandidate = new TextView(context);
        titleCandidate.setText(text);
        titleCandidate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        // AT_MOST lets the text wrap at the width limit, and the UNSPECIFIED height lets it take
        // as many lines as it needs.
        titleCandidate.measure(View.MeasureSpec.makeMeasureSpec(((int) (AnimationHelper.getScreenWidth(context) - marginInPx * 2)), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float titleContentHeightPx = titleCandidate.getMeasuredHeight();
        float stripeMarginPx = 2 * marginInPx ;
        float totalTitleHeight = titleContentHeightPx + stripeMarginPx;
        return totalTitleHeight;
    }

    /**
     * Measures the same way at 16 sp against the caller's width and adds no margin, so the result
     * is only the wrapped text height.
     */
    public static float processExplainHeight(Context context, String text, int textWidth) {
        TextView titleCandidate = new TextView(context);
        titleCandidate.setText(text);
        titleCandidate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleCandidate.measure(View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float explainContentHeightPx = titleCandidate.getMeasuredHeight();
        return explainContentHeightPx;
    }

    public static int getStatusBarHeight(Context context) {
        if(statusBarHeight == -1) {
            // Zero is stored before the lookup, so a missing system dimension is cached as 0
            // rather than looked up again on every call.
            statusBarHeight = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    public static float getSmallMarginPx(Context context) {
        Resources r = context.getResources();
        // This is the same 25 dp value that processTitleHeight uses for its margin.
        float px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25,r.getDisplayMetrics());
        return px;
    }

    /**
     * Returns 0 until input reaches 0.85, then rises in a straight line: 0.85 gives about 0.001
     * and 1.0 gives 1.0. A fade using it therefore happens in the last 15 percent of its range.
     */
    public static class LateLinearInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            float result = 0;
            if(input >= 0.85){
                result = (float) ((6.66 * input - 5.66));
            }
            return result;
        }

    }

    /**
     * Mirror of LateLinearInterpolator: it returns 1 at input 0, about 0.001 at 0.15, and 0 from
     * 0.15 onwards.
     */
    public static class EarlyLinearInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            float result = 0;
            if(input < 0.15){
                result = (float)(-6.66 * input + 1);
            }
            return result;
        }

    }

}
