/*
 * Wires the authority setup screen to its layout. It stores the next button and the picture in the
 * fragment and routes button taps to next(). unbind undoes all of this and may run only once per
 * binding.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.sotel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class SotelAuthoritySetupFragment_ViewBinding<T extends SotelAuthoritySetupFragment> implements Unbinder {
  protected T target;

  private View nextView;

  public SotelAuthoritySetupFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mButton' and method 'next'");
    target.mButton = finder.castView(view, R.id.btn_next, "field 'mButton'", Button.class);
    nextView = view;
    // Debounced listener: a second tap that arrives before the first one's handling has finished
    // on the main thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mCopBigPic = finder.findRequiredViewAsType(source, R.id.sotel_cop_edit_pic, "field 'mCopBigPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mButton = null;
    target.mCopBigPic = null;

    // The listener is removed from the kept view so the view no longer holds a path to the
    // fragment.
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
