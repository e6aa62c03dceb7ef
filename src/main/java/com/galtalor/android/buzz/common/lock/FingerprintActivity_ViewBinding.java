/*
 * Fills FingerprintActivity's bound fields: the icon and status views are looked up by id, and the
 * three colours are resolved once against the theme. unbind clears the view references but keeps
 * the colour ints.
 */
package com.galtalor.android.buzz.common.lock;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.galtalor.android.buzz.R;

public class FingerprintActivity_ViewBinding<T extends FingerprintActivity> implements Unbinder {
  protected T target;

  public FingerprintActivity_ViewBinding(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, quoting
    // the field name in its message.
    target.mFingerprint = finder.findRequiredViewAsType(source, R.id.img_fingerprint, "field 'mFingerprint'", ImageView.class);
    target.mTextStatus = finder.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
    target.mOrange = Utils.getColor(res, theme, R.color.orange);
    target.mGreen = Utils.getColor(res, theme, R.color.green);
    target.mBlack = Utils.getColor(res, theme, R.color.black);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFingerprint = null;
    target.mTextStatus = null;

    this.target = null;
  }
}
