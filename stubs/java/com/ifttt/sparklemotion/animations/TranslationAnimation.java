// Stand-in for the SparkleMotion library (not served by any registry): only the members this app calls.
package com.ifttt.sparklemotion.animations;

import android.view.View;

import com.ifttt.sparklemotion.Animation;
import com.ifttt.sparklemotion.Page;

public class TranslationAnimation extends Animation {
    private final float fromX, fromY, toX, toY;
    /** true: values are pixels; false: fractions of the view's width and height. */
    private final boolean absolute;

    public TranslationAnimation(Page page, float fromX, float fromY, float toX, float toY, boolean absolute) {
        super(page);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.absolute = absolute;
    }

    @Override
    protected void apply(View view, float fraction) {
        float x = fromX + (toX - fromX) * fraction;
        float y = fromY + (toY - fromY) * fraction;
        view.setTranslationX(absolute ? x : x * view.getWidth());
        view.setTranslationY(absolute ? y : y * view.getHeight());
    }
}
