/*
 * Binds the sync ImageView and the stop TextView into a ToolbarViews target and sends their clicks
 * to sync() and stop(). It keeps the views it found so that unbind can detach the listeners and
 * clear the target's fields, which lets the views be released.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class GlobalTestingFragment$ToolbarViews_ViewBinding<T extends GlobalTestingFragment.ToolbarViews> implements Unbinder {
  protected T target;

  private View syncView;

  private View stopView;

  /**
   * Each view is looked up and then cast, so a missing id or a view of the wrong type fails right
   * here, during binding. The debouncing listeners drop a click that follows another one too
   * closely.
   */
  public GlobalTestingFragment$ToolbarViews_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_sync, "field 'mSync' and method 'sync'");
    target.mSync = finder.castView(view, R.id.toolbar_sync, "field 'mSync'", ImageView.class);
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sync();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_stop, "field 'mStop' and method 'stop'");
    target.mStop = finder.castView(view, R.id.toolbar_stop, "field 'mStop'", TextView.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stop();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling unbind a second time throws instead of
    // clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSync = null;
    target.mStop = null;

    syncView.setOnClickListener(null);
    syncView = null;
    stopView.setOnClickListener(null);
    stopView = null;

    this.target = null;
  }
}
