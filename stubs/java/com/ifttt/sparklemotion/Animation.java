// Stand-in for the SparkleMotion library (not served by any registry): only the members this app calls.
package com.ifttt.sparklemotion;

import android.view.View;
import android.view.animation.Interpolator;

/** A view property change driven by the pager's scroll over a {@link Page}. */
public abstract class Animation {
    /** Called on every scroll frame while the animation's pages scroll, with the progress 0..1. */
    public interface AnimationListener {
        void onAnimationRunning(View view, float fraction);
    }

    final Page page;
    private Interpolator interpolator;
    private AnimationListener listener;

    protected Animation(Page page) {
        this.page = page;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Sets the property on the view for the interpolated progress 0..1. */
    protected abstract void apply(View view, float fraction);

    void run(View view, float fraction) {
        apply(view, interpolator == null ? fraction : interpolator.getInterpolation(fraction));
    }

    void notifyRunning(View view, float fraction) {
        if (listener != null) {
            listener.onAnimationRunning(view, fraction);
        }
    }
}
