/*
 * Binds the PIR opening step. The next button is both stored in mBtnNext and wired to
 * button_next(), and a progress wheel, an image and three text views fill the remaining fields.
 * unbind() nulls all six fields and removes the listener.
 */
package com.galtalor.android.buzz.activity.installation.pir.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Step1OpenPirFragment_ViewBinding<T extends Step1OpenPirFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public Step1OpenPirFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding; its description names both
    // uses, so a missing view is reported for each.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'button_next'");
    // castView checks that the found view is a Button and throws otherwise.
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_next();
      }
    });
    // ProgressWheel comes from the com.pnikosis.materialishprogress library.
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mImg = finder.findRequiredViewAsType(source, R.id.img_pir, "field 'mImg'", ImageView.class);
    target.mTextTop = finder.findRequiredViewAsType(source, R.id.text_top, "field 'mTextTop'", TextView.class);
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mText2 = finder.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // mBtnNext is cleared here, while the listener on that same view is removed through
    // buttonNextView below.
    target.mBtnNext = null;
    target.mProgress = null;
    target.mImg = null;
    target.mTextTop = null;
    target.mText = null;
    target.mText2 = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
