/*
 * Wires a HomeFragment to its inflated view. The sign-in and sign-up buttons forward clicks to the
 * fragment, and the discover text is bound as a field and gets both a click and a long-click
 * listener. unbind reverses this once, clearing the field, every listener and every stored view.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View discoverView;

  private View signInView;

  private View signUpView;

  public HomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The discover view is found once and reused for the field, the click and the long click; the
    // description names all three, so a missing view reports every member that needed it.
    view = finder.findRequiredView(source, R.id.txt_discover, "field 'mTextDiscover', method 'discover', and method 'setUpDevEnv'");
    target.mTextDiscover = finder.castView(view, R.id.txt_discover, "field 'mTextDiscover'", TextView.class);
    discoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discover();
      }
    });
    // Long clicks are not debounced, and the fragment's return value decides whether the press is
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.setUpDevEnv();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sign_up, "method 'signUp'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextDiscover = null;

    discoverView.setOnClickListener(null);
    // This view carries two listeners, so both are cleared.
    discoverView.setOnLongClickListener(null);
    discoverView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;

    this.target = null;
  }
}
