/*
 * Looks up LoginActivity's content frame and logo and reads the logo margin dimension into the
 * activity. Unbind nulls the two view fields only; mHomeLogoMargin keeps the value it was given.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.mContainer = finder.findRequiredViewAsType(source, R.id.content_frame, "field 'mContainer'", FrameLayout.class);
    target.mLogo = finder.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);

    // getDimensionPixelSize converts the dimension to a whole number of pixels for this device's
    // density.
    target.mHomeLogoMargin = res.getDimensionPixelSize(R.dimen.home_logo_margin);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.mLogo = null;

    this.target = null;
  }
}
