package com.galtalor.android.buzz.common.helper;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Builds scale animations around the view centre. The end scale is kept after the animation
 * (fillAfter), callers can turn that off.
 */
public class ScaleAnimationHelper {

    public interface ScaleAnimationListerner {
        void onStart();

        void onEnd();
    }

    public static Animation createScaleAnimation(float from, float to, long durationMs, final ScaleAnimationListerner listener) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(durationMs);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }
}
