// Stand-in for the FlycoAnimation library (not served by any registry): only the members this app calls.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** An ObjectAnimator-based animation played on a dialog's content view. */
public abstract class BaseAnimatorSet {
    protected long duration = 500;

    protected abstract Animator create(View view);

    /** Plays on the view; onEnd (may be null) runs when it ends. */
    public void playOn(View view, final Runnable onEnd) {
        Animator animator = create(view);
        animator.setDuration(duration);
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }
}
