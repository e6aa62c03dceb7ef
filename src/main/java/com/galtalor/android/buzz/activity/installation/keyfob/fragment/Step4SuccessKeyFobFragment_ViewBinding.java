/*
 * Binds the key fob success screen. Four views showing the fob name, the assignment and the user
 * picture go into the fragment's fields, and the done button calls button_done(). unbind()
 * reverses both, nulling the fields and removing the listener.
 */
package com.galtalor.android.buzz.activity.installation.keyfob.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step4SuccessKeyFobFragment_ViewBinding<T extends Step4SuccessKeyFobFragment> implements Unbinder {
  protected T target;

  private View buttonDoneView;

  public Step4SuccessKeyFobFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup checks both presence and type, so a missing id or a wrong widget class throws
    // here, while the screen is being created.
    target.mFobName = finder.findRequiredViewAsType(source, R.id.fob_name, "field 'mFobName'", TextView.class);
    target.mFobAssign = finder.findRequiredViewAsType(source, R.id.fob_assign, "field 'mFobAssign'", TextView.class);
    target.mFobUserPic = finder.findRequiredViewAsType(source, R.id.pic_user, "field 'mFobUserPic'", ImageView.class);
    target.mFobUserPicContainer = finder.findRequiredViewAsType(source, R.id.user_pic_container, "field 'mFobUserPicContainer'", ViewGroup.class);
    View view;
    view = finder.findRequiredView(source, R.id.button_done, "method 'button_done'");
    buttonDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_done();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy serves the check and the field clears below; the member itself is nulled
    // last.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFobName = null;
    target.mFobAssign = null;
    target.mFobUserPic = null;
    target.mFobUserPicContainer = null;

    // Removing the listener drops the click handler's reference to the fragment.
    buttonDoneView.setOnClickListener(null);
    buttonDoneView = null;

    this.target = null;
  }
}
