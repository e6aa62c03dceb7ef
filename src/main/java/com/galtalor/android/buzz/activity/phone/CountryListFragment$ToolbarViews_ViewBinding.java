/*
 * Binds the country list's search toolbar. The clear and search-icon views are stored in
 * ToolbarViews and given click handlers that call clear() and setFocusSearch(); the search field
 * is stored without a handler. All three views are required, so both click views are non-null when
 * unbind() detaches them. unbind() nulls the fields, removes both listeners and clears target, so
 * a second call throws.
 */
package com.galtalor.android.buzz.activity.phone;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class CountryListFragment$ToolbarViews_ViewBinding<T extends CountryListFragment.ToolbarViews> implements Unbinder {
	protected T target;

	private View clearClickView;
	private View setFocusClickView;

	public CountryListFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
		this.target = target;

		View clearClickViewTmp = finder.findRequiredView(source, R.id.toolbar_clear, "field 'toolbar_clear' and method 'clear'");
		target.toolbar_clear = finder.castView(clearClickViewTmp, R.id.toolbar_clear, "field 'toolbar_clear'", TintableImageView.class);
		clearClickView = clearClickViewTmp;
		// DebouncingOnClickListener drops rapid repeated clicks before they reach clear().
		clearClickViewTmp.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clear();
			}
		});
		target.toolbar_search = finder.findRequiredViewAsType(source, R.id.toolbar_search, "field 'toolbar_search'", EditText.class);
		View setFocusClickViewTmp = finder.findRequiredView(source, R.id.toolbar_search_icon, "field 'toolbar_search_icon' and method 'setFocusSearch'");
		target.toolbar_search_icon = finder.castView(setFocusClickViewTmp, R.id.toolbar_search_icon, "field 'toolbar_search_icon'", TintableImageView.class);
		setFocusClickView = setFocusClickViewTmp;
		setFocusClickViewTmp.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setFocusSearch();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null){
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.toolbar_clear = null;
		target.toolbar_search = null;
		target.toolbar_search_icon = null;

		// Both anonymous listeners capture target. Removing them stops the toolbar views from
		// keeping the ToolbarViews instance, and through it the fragment, reachable.
		clearClickView.setOnClickListener(null);
		clearClickView = null;
		setFocusClickView.setOnClickListener(null);
		setFocusClickView = null;

		this.target = null;
	}
}
