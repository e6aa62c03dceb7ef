/*
 * instantiateItem adds the subclass's view to the pager and returns that view as the page key,
 * which isViewFromObject then matches by identity and destroyItem removes.
 */
package com.galtalor.android.buzz.activity.tutorials;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of plain views: each page is the view built by getView, added to the pager when
 * instantiated and removed when destroyed.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {

    /**
     * Builds the page at position. The returned view must not be attached yet.
     */
    protected abstract View getView(int position, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because the key returned by instantiateItem is the view
        // itself.
        return view == object;
    }
}
