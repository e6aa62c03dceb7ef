/*
 * Attaches Step0SetUpKeyFobFragment's four views and its Next click handler to a view tree, then
 * detaches them again. The constructor looks up each required view by id in source and wires
 * btn_next to button_next. unbind reverses all of it and can succeed only once.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step0SetUpKeyFobFragment_ViewBinding<T extends Step0SetUpKeyFobFragment> implements Unbinder {
  protected T target;

  private View nextButton;

  public Step0SetUpKeyFobFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted text names the field in that error.
    target.mBravoTtl = finder.findRequiredViewAsType(source, R.id.fob_install_congrats, "field 'mBravoTtl'", TextView.class);
    target.mBravoTxt = finder
        .findRequiredViewAsType(source, R.id.fob_install_congrats_txt, "field 'mBravoTxt'", TextView.class);
    target.mInstallTxt = finder.findRequiredViewAsType(source, R.id.fob_install_txt, "field 'mInstallTxt'", TextView.class);
    target.mImage = finder.findRequiredViewAsType(source, R.id.img_install_fob, "field 'mImage'", ImageView.class);

    nextButton = finder.findRequiredView(source, R.id.btn_next, "method 'button_next'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap does not call button_next twice.
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mBravoTtl = null;
    target.mBravoTxt = null;
    target.mInstallTxt = null;
    target.mImage = null;

    // Clearing the listener releases the anonymous class, which holds a reference to the fragment.
    nextButton.setOnClickListener(null);
    nextButton = null;

    this.target = null;
  }
}
