/*
 * Binds the camera preview step. It stores the text and the frame that holds the camera preview on
 * the fragment, and routes the done button to button_done. The text and frame are assigned before
 * the listener exists. unbind nulls both fields and removes the listener, and it throws if called
 * again.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step6PreviewCamFragment_ViewBinding<T extends Step6PreviewCamFragment> implements Unbinder {
  protected T target;

  private View buttonDoneView;

  public Step6PreviewCamFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    // findRequiredViewAsType requires content_frame_camera to be a FrameLayout, or binding fails
    // here.
    target.mCameraFrame = finder.findRequiredViewAsType(source, R.id.content_frame_camera, "field 'mCameraFrame'", FrameLayout.class);
    View view;
    // A failed lookup throws with 'button_done' in its message.
    view = finder.findRequiredView(source, 2131690195, "method 'button_done'");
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared first, then the listener, and target is nulled last.
    target.mText = null;
    target.mCameraFrame = null;

    buttonDoneView.setOnClickListener(null);
    buttonDoneView = null;

    this.target = null;
  }
}
