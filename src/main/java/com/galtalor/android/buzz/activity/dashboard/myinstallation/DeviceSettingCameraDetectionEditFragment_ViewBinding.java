/*
 * Binds the views of the camera detection edit fragment. The constructor looks up each required
 * view in source and writes it into a field of target, including a grid of 25 cells, and puts a
 * debounced click listener on the validate button that calls target.validate(). unbind undoes this
 * by nulling every field, detaching the listener and dropping target. It may be called only once
 * per binding.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class DeviceSettingCameraDetectionEditFragment_ViewBinding<T extends DeviceSettingCameraDetectionEditFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View validateButtonView;

  public DeviceSettingCameraDetectionEditFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.mVideoFrame = finder.findRequiredViewAsType(source, R.id.content_frame_camera, "field 'mVideoFrame'", SurfaceView.class);
    target.mVideoContainer = finder.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
    // One lookup serves both the field and the click method, so the view is fetched once and then
    // cast to Button.
    view = finder.findRequiredView(source, R.id.btn_validate, "field 'mButton' and method 'validate'");
    target.mButton = finder.castView(view, R.id.btn_validate, "field 'mButton'", Button.class);
    validateButtonView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a double tap
    // does not run validate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.validate();
      }
    });
    target.mThumbnailImage = finder.findRequiredViewAsType(source, R.id.grip_pic, "field 'mThumbnailImage'", ImageView.class);
    target.mGridContainer = finder.findRequiredViewAsType(source, R.id.grid_container, "field 'mGridContainer'", RelativeLayout.class);
    target.mGridContainer2 = finder.findRequiredViewAsType(source, R.id.grid_container2, "field 'mGridContainer2'", LinearLayout.class);
    target.mErrorMsg = finder.findRequiredViewAsType(source, R.id.error_msg, "field 'mErrorMsg'", TextView.class);
    // The cells use two indices from 0 to 4 each, giving 25 plain View fields from grid_0_0 to
    // grid_4_4.
    target.mGrid0_0 = finder.findRequiredView(source, R.id.grid_0_0, "field 'mGrid0_0'");
    target.mGrid0_1 = finder.findRequiredView(source, R.id.grid_0_1, "field 'mGrid0_1'");
    target.mGrid0_2 = finder.findRequiredView(source, R.id.grid_0_2, "field 'mGrid0_2'");
    target.mGrid0_3 = finder.findRequiredView(source, R.id.grid_0_3, "field 'mGrid0_3'");
    target.mGrid0_4 = finder.findRequiredView(source, R.id.grid_0_4, "field 'mGrid0_4'");
    target.mGrid1_0 = finder.findRequiredView(source, R.id.grid_1_0, "field 'mGrid1_0'");
    target.mGrid1_1 = finder.findRequiredView(source, R.id.grid_1_1, "field 'mGrid1_1'");
    target.mGrid1_2 = finder.findRequiredView(source, R.id.grid_1_2, "field 'mGrid1_2'");
    target.mGrid1_3 = finder.findRequiredView(source, R.id.grid_1_3, "field 'mGrid1_3'");
    target.mGrid1_4 = finder.findRequiredView(source, R.id.grid_1_4, "field 'mGrid1_4'");
    target.mGrid2_0 = finder.findRequiredView(source, R.id.grid_2_0, "field 'mGrid2_0'");
    target.mGrid2_1 = finder.findRequiredView(source, R.id.grid_2_1, "field 'mGrid2_1'");
    target.mGrid2_2 = finder.findRequiredView(source, R.id.grid_2_2, "field 'mGrid2_2'");
    target.mGrid2_3 = finder.findRequiredView(source, R.id.grid_2_3, "field 'mGrid2_3'");
    target.mGrid2_4 = finder.findRequiredView(source, R.id.grid_2_4, "field 'mGrid2_4'");
    target.mGrid3_0 = finder.findRequiredView(source, R.id.grid_3_0, "field 'mGrid3_0'");
    target.mGrid3_1 = finder.findRequiredView(source, R.id.grid_3_1, "field 'mGrid3_1'");
    target.mGrid3_2 = finder.findRequiredView(source, R.id.grid_3_2, "field 'mGrid3_2'");
    target.mGrid3_3 = finder.findRequiredView(source, R.id.grid_3_3, "field 'mGrid3_3'");
    target.mGrid3_4 = finder.findRequiredView(source, R.id.grid_3_4, "field 'mGrid3_4'");
    target.mGrid4_0 = finder.findRequiredView(source, R.id.grid_4_0, "field 'mGrid4_0'");
    target.mGrid4_1 = finder.findRequiredView(source, R.id.grid_4_1, "field 'mGrid4_1'");
    target.mGrid4_2 = finder.findRequiredView(source, R.id.grid_4_2, "field 'mGrid4_2'");
    target.mGrid4_3 = finder.findRequiredView(source, R.id.grid_4_3, "field 'mGrid4_3'");
    target.mGrid4_4 = finder.findRequiredView(source, R.id.grid_4_4, "field 'mGrid4_4'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the fragment holds no references to the old views.
    target.mVideoFrame = null;
    target.mVideoContainer = null;
    target.mButton = null;
    target.mThumbnailImage = null;
    target.mGridContainer = null;
    target.mGridContainer2 = null;
    target.mErrorMsg = null;
    target.mGrid0_0 = null;
    target.mGrid0_1 = null;
    target.mGrid0_2 = null;
    target.mGrid0_3 = null;
    target.mGrid0_4 = null;
    target.mGrid1_0 = null;
    target.mGrid1_1 = null;
    target.mGrid1_2 = null;
    target.mGrid1_3 = null;
    target.mGrid1_4 = null;
    target.mGrid2_0 = null;
    target.mGrid2_1 = null;
    target.mGrid2_2 = null;
    target.mGrid2_3 = null;
    target.mGrid2_4 = null;
    target.mGrid3_0 = null;
    target.mGrid3_1 = null;
    target.mGrid3_2 = null;
    target.mGrid3_3 = null;
    target.mGrid3_4 = null;
    target.mGrid4_0 = null;
    target.mGrid4_1 = null;
    target.mGrid4_2 = null;
    target.mGrid4_3 = null;
    target.mGrid4_4 = null;

    // Removes the debounced listener so the button no longer refers to target.
    validateButtonView.setOnClickListener(null);
    validateButtonView = null;

    // Cleared last; this is what makes a second call fail.
    this.target = null;
  }
}
