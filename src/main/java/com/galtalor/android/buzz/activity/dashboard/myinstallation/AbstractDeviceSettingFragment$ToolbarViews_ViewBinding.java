/*
 * Binds three toolbar image buttons to the ToolbarViews target and routes their taps to power,
 * next and clear. Validate and clear are required, but power is optional, so the same ToolbarViews
 * can serve toolbars that lack toolbar_power.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.TintableImageView;

public class AbstractDeviceSettingFragment$ToolbarViews_ViewBinding<T extends AbstractDeviceSettingFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View powerView;

  private View nextView;

  private View clearView;

  public AbstractDeviceSettingFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findOptionalView gives null when the id is absent. The listener is attached only if the view
    // exists, and powerView otherwise stays null.
    view = finder.findOptionalView(source, R.id.toolbar_power);
    target.mToolBarPower = finder.castView(view, R.id.toolbar_power, "field 'mToolBarPower'", TintableImageView.class);
    if (view != null) {
      powerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.power();
        }
      });
    }
    // The toolbar_validate view triggers next; the field name and the method name differ here.
    view = finder.findRequiredView(source, R.id.toolbar_validate, "field 'mToolBarValidate' and method 'next'");
    target.mToolBarValidate = finder.castView(view, R.id.toolbar_validate, "field 'mToolBarValidate'", TintableImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_clear, "field 'mToolBarClear' and method 'clear'");
    target.mToolBarClear = finder.castView(view, R.id.toolbar_clear, "field 'mToolBarClear'", TintableImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields first is harmless, because the listeners are reached through the
    // private fields below.
    target.mToolBarPower = null;
    target.mToolBarValidate = null;
    target.mToolBarClear = null;

    // This guard mirrors the optional lookup. With no power button in the layout, powerView is
    // null and calling setOnClickListener on it would throw a NullPointerException.
    if (powerView != null) {
      powerView.setOnClickListener(null);
      powerView = null;
    }
    nextView.setOnClickListener(null);
    nextView = null;
    clearView.setOnClickListener(null);
    clearView = null;

    this.target = null;
  }
}
