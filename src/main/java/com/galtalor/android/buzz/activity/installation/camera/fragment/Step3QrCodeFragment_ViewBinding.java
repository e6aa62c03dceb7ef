/*
 * Binds the QR code screen. It fills four fields on the fragment (the code image, the question
 * container, the progress wheel and the question text) and routes btn_no and btn_yes to no() and
 * yes(). The fields are assigned before either listener is set, so a handler reading them after a
 * click finds them filled. unbind nulls the fields, detaches both listeners and clears the target.
 * From then on, fragment code that touches those fields sees null.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Step3QrCodeFragment_ViewBinding<T extends Step3QrCodeFragment> implements Unbinder {
  protected T target;

  private View noView;

  private View yesView;

  public Step3QrCodeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup both checks that the id exists and casts to the declared type; a layout that
    // uses, for example, a different widget for progress fails here.
    target.mQrCode = finder.findRequiredViewAsType(source, R.id.pic_qrcode, "field 'mQrCode'", ImageView.class);
    target.mContainerQuestions = finder.findRequiredViewAsType(source, R.id.container_questions, "field 'mContainerQuestions'", ViewGroup.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mTextQuestion = finder.findRequiredViewAsType(source, R.id.text_question, "field 'mTextQuestion'", TextView.class);
    View view;
    // btn_no goes to no() and btn_yes to yes(); the two share one debounce behaviour, so quick
    // alternating taps do not run both.
    view = finder.findRequiredView(source, R.id.btn_no, "method 'no'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.no();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_yes, "method 'yes'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yes();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the views be collected after the fragment's view is
    // destroyed, even while the fragment object itself lives on.
    target.mQrCode = null;
    target.mContainerQuestions = null;
    target.mProgress = null;
    target.mTextQuestion = null;

    // The listeners go only after the fields are cleared, and this.target is nulled last so that
    // the double-unbind check stays valid until the very end.
    noView.setOnClickListener(null);
    noView = null;
    yesView.setOnClickListener(null);
    yesView = null;

    this.target = null;
  }
}
