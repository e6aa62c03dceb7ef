// Stand-in for the FlycoAnimation library (not served by any registry): only the members this app calls.
package com.flyco.animation.SlideExit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Slides the view up out of the screen while fading it out. */
public class SlideTopExit extends BaseAnimatorSet {
    @Override
    protected Animator create(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY", 0, -height),
                PropertyValuesHolder.ofFloat("alpha", 1, 0));
    }
}
