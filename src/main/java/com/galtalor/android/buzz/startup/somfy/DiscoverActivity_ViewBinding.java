/*
 * Wires a DiscoverActivity to its layout. The constructor finds each required view, stores the
 * version TextView in the activity and attaches click listeners that forward to the matching
 * activity method. Every view given a listener is kept in a field so that unbind can detach the
 * listener and drop the reference. unbind works once; a second call throws.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class DiscoverActivity_ViewBinding<T extends DiscoverActivity> implements Unbinder {
  protected T target;

  private View toolbarClearView;

  private View blocOneView;

  private View blocMhaView;

  private View blocMssView;

  private View exploreView;

  public DiscoverActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the source or the view has the wrong type;
    // the description string names the member for that error.
    target.mTextVersion = finder.findRequiredViewAsType(source, R.id.txt_version, "field 'mTextVersion'", TextView.class);
    view = finder.findRequiredView(source, R.id.toolbar_clear, "method 'clear'");
    toolbarClearView = view;
    // Debouncing listeners drop a click that arrives shortly after another one, so a double tap
    // does not open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = finder.findRequiredView(source, R.id.bloc_one, "method 'discoverOne'");
    blocOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discoverOne();
      }
    });
    view = finder.findRequiredView(source, R.id.bloc_mha, "method 'discoverMHA'");
    blocMhaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discoverMHA();
      }
    });
    view = finder.findRequiredView(source, R.id.bloc_mss, "method 'discoverMSC'");
    blocMssView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discoverMSC();
      }
    });
    view = finder.findRequiredView(source, R.id.explore, "method 'explore'");
    exploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.explore();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled at the end, so a repeated unbind is caught
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextVersion = null;

    toolbarClearView.setOnClickListener(null);
    toolbarClearView = null;
    blocOneView.setOnClickListener(null);
    blocOneView = null;
    blocMhaView.setOnClickListener(null);
    blocMhaView = null;
    blocMssView.setOnClickListener(null);
    blocMssView = null;
    exploreView.setOnClickListener(null);
    exploreView = null;

    this.target = null;
  }
}
