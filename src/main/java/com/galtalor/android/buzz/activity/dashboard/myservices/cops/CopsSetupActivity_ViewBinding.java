/*
 * Binds the header row and its four step images into a CopsSetupActivity's fields and clears them
 * on unbind. unbind may run only once.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CopsSetupActivity_ViewBinding<T extends CopsSetupActivity> implements Unbinder {
  protected T target;

  /**
   * No listeners are set here, so the binding holds only the target and unbind needs no cached
   * views.
   */
  public CopsSetupActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mHeader = finder.findRequiredViewAsType(source, R.id.cops_header, "field 'mHeader'", LinearLayout.class);
    target.mHeaderImg0 = finder.findRequiredViewAsType(source, R.id.cops_header_img_0, "field 'mHeaderImg0'", ImageView.class);
    target.mHeaderImg1 = finder.findRequiredViewAsType(source, R.id.cops_header_img_1, "field 'mHeaderImg1'", ImageView.class);
    target.mHeaderImg2 = finder.findRequiredViewAsType(source, R.id.cops_header_img_2, "field 'mHeaderImg2'", ImageView.class);
    target.mHeaderImg3 = finder.findRequiredViewAsType(source, R.id.cops_header_img_3, "field 'mHeaderImg3'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind. Target is nulled only after the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeader = null;
    target.mHeaderImg0 = null;
    target.mHeaderImg1 = null;
    target.mHeaderImg2 = null;
    target.mHeaderImg3 = null;

    this.target = null;
  }
}
