// Stand-in for the SparkleMotion library (not served by any registry): only the members this app calls.
package com.ifttt.sparklemotion;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs animations on decors and on views found by id while the pager scrolls. Per view and
 * animation class, the animation with the latest start page at or before the scroll position sets
 * the property (or the first one, at progress 0, before any has started).
 */
public class SparkleMotion implements ViewPager.OnPageChangeListener {
    private final SparkleViewPagerLayout layout;
    /** Key: a Decor or an Integer view id. */
    private final Map<Object, List<Animation>> targets = new LinkedHashMap<>();
    private Animation[] pending;

    private SparkleMotion(SparkleViewPagerLayout layout) {
        this.layout = layout;
    }

    public static SparkleMotion with(SparkleViewPagerLayout layout) {
        if (layout.sparkleMotion == null) {
            layout.sparkleMotion = new SparkleMotion(layout);
            layout.getViewPager().addOnPageChangeListener(layout.sparkleMotion);
        }
        return layout.sparkleMotion;
    }

    public SparkleMotion animate(Animation... animations) {
        pending = animations;
        return this;
    }

    public void on(Decor... decors) {
        for (Decor decor : decors) {
            if (!targets.containsKey(decor)) {
                layout.addView(decor.view);
            }
            add(decor);
        }
    }

    public void on(int viewId) {
        add(viewId);
    }

    private void add(Object target) {
        List<Animation> list = targets.get(target);
        if (list == null) {
            targets.put(target, list = new ArrayList<>());
        }
        Collections.addAll(list, pending);
        // Stable sort: equal start pages keep their registration order.
        Collections.sort(list, (a, b) -> a.page.start - b.page.start);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float p = position + positionOffset;
        for (Map.Entry<Object, List<Animation>> e : targets.entrySet()) {
            View view;
            if (e.getKey() instanceof Decor) {
                Decor decor = (Decor) e.getKey();
                view = decor.view;
                boolean shown = decor.page == null || (p >= decor.page.start && p < decor.page.end + 1);
                if (decor.shown == null || decor.shown != shown) {
                    decor.shown = shown;
                    view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                view = layout.getRootView().findViewById((Integer) e.getKey());
                if (view == null) {
                    continue;
                }
            }
            Map<Class<?>, Animation> winners = new HashMap<>();
            for (Animation a : e.getValue()) {
                if (!winners.containsKey(a.getClass()) || a.page.start <= p) {
                    winners.put(a.getClass(), a);
                }
            }
            for (Animation a : winners.values()) {
                a.run(view, a.page.fraction(p));
            }
            for (Animation a : e.getValue()) {
                if (a.page.contains(p)) {
                    a.notifyRunning(view, a.page.fraction(p));
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
