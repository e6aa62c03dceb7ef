/*
 * Binds three text views of a Step0SetUpSirenFragment, the congratulation title, the
 * congratulation text and the install text, into its fields, and forwards btn_next clicks to
 * button_next. unbind nulls the three fields, detaches the listener and clears the target, and
 * throws if it already ran.
 */
package com.galtalor.android.buzz.activity.installation.siren.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step0SetUpSirenFragment_ViewBinding<T extends Step0SetUpSirenFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step0SetUpSirenFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // All three lookups happen before the listener is set, so any missing id or non-TextView
    // throws and leaves the button unwired.
    target.mBravoTxt = finder.findRequiredViewAsType(source, R.id.siren_install_congrats_txt, "field 'mBravoTxt'", TextView.class);
    target.mBravoTtl = finder.findRequiredViewAsType(source, R.id.siren_install_congrats, "field 'mBravoTtl'", TextView.class);
    target.mInstallTxt = finder.findRequiredViewAsType(source, R.id.siren_install_txt, "field 'mInstallTxt'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "method 'button_next'");
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBravoTxt = null;
    target.mBravoTtl = null;
    target.mInstallTxt = null;

    // The button is kept only here, so this is the one place its listener gets removed.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
