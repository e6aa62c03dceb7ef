/*
 * Binds the views of an InstallationAdviceFragmentTab: a button, two images and two texts. The
 * btn_next view's clicks are sent to the fragment's close method. The clickable view is also kept
 * in closeView, so unbind can remove its listener after clearing the fields.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class InstallationAdviceFragmentTab_ViewBinding<T extends InstallationAdviceFragmentTab> implements Unbinder {
  protected T target;

  private View closeView;

  public InstallationAdviceFragmentTab_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves two purposes: the view becomes the typed field mButton and also carries
    // the close handler.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mButton' and method 'close'");
    target.mButton = finder.castView(view, R.id.btn_next, "field 'mButton'", Button.class);
    closeView = view;
    // A debouncing listener lets rapid repeated taps call close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // The images and texts are required, so the bind fails if any of them is missing from the
    // layout.
    target.mPic1 = finder.findRequiredViewAsType(source, R.id.pic1, "field 'mPic1'", ImageView.class);
    target.mPic2 = finder.findRequiredViewAsType(source, R.id.pic2, "field 'mPic2'", ImageView.class);
    target.mTxt1 = finder.findRequiredViewAsType(source, R.id.text1, "field 'mTxt1'", TextView.class);
    target.mTxt2 = finder.findRequiredViewAsType(source, R.id.text2, "field 'mTxt2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mButton = null;
    target.mPic1 = null;
    target.mPic2 = null;
    target.mTxt1 = null;
    target.mTxt2 = null;

    // Removing the listener drops the click handler's hold on the fragment.
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
