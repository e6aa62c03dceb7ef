/*
 * Extends the camera list binding with the OK image and OK text. res and theme go unchanged to the
 * parent, which reads a colour and strings from them.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class MSCCommunityFragment_ViewBinding<T extends MSCCommunityFragment> extends AbstractMSCFragment_ViewBinding<T> {
  public MSCCommunityFragment_ViewBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    super(target, finder, source, res, theme);

    target.mPicOk = finder.findRequiredViewAsType(source, R.id.pic_ok, "field 'mPicOk'", ImageView.class);
    target.mTextOk = finder.findRequiredViewAsType(source, R.id.text_ok, "field 'mTextOk'", TextView.class);
  }

  @Override
  public void unbind() {
    // Must be read before super.unbind clears this.target.
    T target = this.target;

    super.unbind();

    target.mPicOk = null;
    target.mTextOk = null;
  }
}
