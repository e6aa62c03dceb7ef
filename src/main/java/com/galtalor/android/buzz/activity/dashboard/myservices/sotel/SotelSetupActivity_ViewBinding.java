/*
 * Looks up each header view by id in the source when constructed, assigns it to the matching
 * SotelSetupActivity field, and clears those fields on unbind. findRequiredViewAsType fails when a
 * view is missing or has another type, and the error message names the field.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SotelSetupActivity_ViewBinding<T extends SotelSetupActivity> implements Unbinder {
  protected T target;

  public SotelSetupActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mHeader = finder.findRequiredViewAsType(source, R.id.sotel_header, "field 'mHeader'", LinearLayout.class);
    target.mHeaderImg0 = finder.findRequiredViewAsType(source, R.id.sotel_header_img_0, "field 'mHeaderImg0'", ImageView.class);
    target.mHeaderImg1 = finder.findRequiredViewAsType(source, R.id.sotel_header_img_1, "field 'mHeaderImg1'", ImageView.class);
    target.mHeaderImg2 = finder.findRequiredViewAsType(source, R.id.sotel_header_img_2, "field 'mHeaderImg2'", ImageView.class);
    target.mHeaderImg3 = finder.findRequiredViewAsType(source, R.id.sotel_header_img_3, "field 'mHeaderImg3'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once: target is nulled at its end, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeader = null;
    target.mHeaderImg0 = null;
    target.mHeaderImg1 = null;
    target.mHeaderImg2 = null;
    target.mHeaderImg3 = null;

    this.target = null;
  }
}
