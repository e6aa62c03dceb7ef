/*
 * Binds the QR tutorial screen. It fills the fragment's mQRImg field and routes btn_positive
 * clicks to button_retry. mQRImg is set before the listener exists, so a retry click always sees
 * the image field filled. unbind reverses both steps, and a second unbind throws.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step3QRCodeTutorialFragment_ViewBinding<T extends Step3QRCodeTutorialFragment> implements Unbinder {
  protected T target;

  private View buttonRetryView;

  public Step3QRCodeTutorialFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType casts to ImageView and throws if img_qr_dist is missing or of another
    // type.
    target.mQRImg = finder.findRequiredViewAsType(source, R.id.img_qr_dist, "field 'mQRImg'", ImageView.class);
    View view;
    // The button id btn_positive and the handler button_retry differ in name; this line is their
    // only link.
    view = finder.findRequiredView(source, R.id.btn_positive, "method 'button_retry'");
    buttonRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_retry();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy is checked once and then used to clear the field, before this.target is
    // nulled at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQRImg = null;

    buttonRetryView.setOnClickListener(null);
    buttonRetryView = null;

    this.target = null;
  }
}
