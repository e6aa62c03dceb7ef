// Stand-in for the SparkleMotion library (not served by any registry): only the members this app calls.
package com.ifttt.sparklemotion;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout holding a ViewPager; decors are added above it. */
public class SparkleViewPagerLayout extends FrameLayout {
    private final ViewPager viewPager;
    SparkleMotion sparkleMotion;

    public SparkleViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
