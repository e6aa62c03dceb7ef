// Stand-in for the SparkleMotion library (not served by any registry): only the members this app calls.
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

public class ScaleAnimation extends Animation {
    private final float fromX, fromY, toX, toY;

    public ScaleAnimation(Page page, float fromX, float fromY, float toX, float toY) {
        super(page);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    protected void apply(View view, float fraction) {
        view.setScaleX(fromX + (toX - fromX) * fraction);
        view.setScaleY(fromY + (toY - fromY) * fraction);
    }
}
