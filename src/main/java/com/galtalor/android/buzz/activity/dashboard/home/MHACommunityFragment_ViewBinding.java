/*
 * Adds the OK image, the OK text and the camera button to what the home binding sets up, all as
 * required lookups.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class MHACommunityFragment_ViewBinding<T extends MHACommunityFragment> extends AbstractHomeFragment_ViewBinding<T> {
  public MHACommunityFragment_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mImageOK = finder.findRequiredViewAsType(source, R.id.pic_ok, "field 'mImageOK'", ImageView.class);
    target.mTextOK = finder.findRequiredViewAsType(source, R.id.text_ok, "field 'mTextOK'", TextView.class);
    target.mCameraButton = finder.findRequiredViewAsType(source, R.id.btn_camera, "field 'mCameraButton'", Button.class);
  }

  @Override
  public void unbind() {
    // Kept before super.unbind because that call nulls this.target. On a second unbind the
    // parent's own check throws first.
    T target = this.target;

    super.unbind();

    target.mImageOK = null;
    target.mTextOK = null;
    target.mCameraButton = null;
  }
}
