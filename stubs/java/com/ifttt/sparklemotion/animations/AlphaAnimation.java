// Stand-in for the SparkleMotion library (not served by any registry): only the members this app calls.
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

public class AlphaAnimation extends Animation {
    private final float from;
    private final float to;

    public AlphaAnimation(Page page, float from, float to) {
        super(page);
        this.from = from;
        this.to = to;
    }

    @Override
    protected void apply(View view, float fraction) {
        view.setAlpha(from + (to - from) * fraction);
    }
}
