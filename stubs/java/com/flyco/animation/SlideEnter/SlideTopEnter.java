// Stand-in for the FlycoAnimation library (not served by any registry): only the members this app calls.
package com.flyco.animation.SlideEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Slides the view down from above the screen while fading it in. */
public class SlideTopEnter extends BaseAnimatorSet {
    @Override
    protected Animator create(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY", -height, 0),
                PropertyValuesHolder.ofFloat("alpha", 0.2f, 1));
    }
}
