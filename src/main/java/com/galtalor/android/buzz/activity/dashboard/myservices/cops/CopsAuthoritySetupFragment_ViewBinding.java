/*
 * Binds the authority-selection screen: the scrolling authorities container, a ProgressWheel, the
 * authority Spinner and the mask over it, a picture, and btn_next, which is both the fragment's
 * mButton and the trigger for next. Lookups run in the order written and all are required, so a
 * missing id stops binding at that point. unbind nulls the six fields and detaches the one click
 * listener.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.cops;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class CopsAuthoritySetupFragment_ViewBinding<T extends CopsAuthoritySetupFragment> implements Unbinder {
  protected T target;

  private View nextView;

  public CopsAuthoritySetupFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mAuthContainer = finder.findRequiredViewAsType(source, R.id.cops_authorities_container, "field 'mAuthContainer'", ScrollView.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mAuthSpinner = finder.findRequiredViewAsType(source, R.id.cops_contact_select_authority, "field 'mAuthSpinner'", Spinner.class);
    // Stored as a plain View, so any view type in the layout satisfies it.
    target.mAuthSpinnerMask = finder.findRequiredView(source, R.id.cops_contact_select_authority_mask, "field 'mAuthSpinnerMask'");
    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a Button.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mButton' and method 'next'");
    target.mButton = finder.castView(view, R.id.btn_next, "field 'mButton'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mCopBigPic = finder.findRequiredViewAsType(source, R.id.cops_cop_edit_pic, "field 'mCopBigPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAuthContainer = null;
    target.mProgress = null;
    target.mAuthSpinner = null;
    target.mAuthSpinnerMask = null;
    target.mButton = null;
    target.mCopBigPic = null;

    // nextView is the same view as mButton. It is kept separately because mButton has already been
    // nulled above.
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
