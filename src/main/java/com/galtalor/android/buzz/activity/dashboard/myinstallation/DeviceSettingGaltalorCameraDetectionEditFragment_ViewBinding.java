/*
 * Binds the motion detection editing screen: a video container, a thumbnail image, two grid
 * containers and twenty-four plain grid cell views. The cells are named by two indices, the first
 * 0 to 3 and the second 0 to 5. It also binds a validate button that calls validate and an error
 * message text. All lookups are required, so the layout must provide every cell id. The cell
 * fields keep the base View type because they are only found, never cast.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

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

public class DeviceSettingGaltalorCameraDetectionEditFragment_ViewBinding<T extends DeviceSettingGaltalorCameraDetectionEditFragment> implements Unbinder {
  protected T target;

  private View validateView;

  public DeviceSettingGaltalorCameraDetectionEditFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The video container is a FrameLayout and the outer grid container a RelativeLayout.
    // findRequiredViewAsType checks each cast and reports the field name on a mismatch.
    target.mVideoContainer = finder.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
    target.mThumbnailImage = finder.findRequiredViewAsType(source, R.id.grip_pic, "field 'mThumbnailImage'", ImageView.class);
    target.mGridContainer = finder.findRequiredViewAsType(source, R.id.grid_container, "field 'mGridContainer'", RelativeLayout.class);
    target.mGridContainer2 = finder.findRequiredViewAsType(source, R.id.grid_container2, "field 'mGridContainer2'", LinearLayout.class);
    // Cells use findRequiredView without a type, so any View subclass is accepted at these ids.
    // The naming follows grid ids directly; for example mGrid2_4 comes from grid_2_4, the fifth
    // cell in the third group.
    target.mGrid0_0 = finder.findRequiredView(source, R.id.grid_0_0, "field 'mGrid0_0'");
    target.mGrid0_1 = finder.findRequiredView(source, R.id.grid_0_1, "field 'mGrid0_1'");
    target.mGrid0_2 = finder.findRequiredView(source, R.id.grid_0_2, "field 'mGrid0_2'");
    target.mGrid0_3 = finder.findRequiredView(source, R.id.grid_0_3, "field 'mGrid0_3'");
    target.mGrid0_4 = finder.findRequiredView(source, R.id.grid_0_4, "field 'mGrid0_4'");
    target.mGrid0_5 = finder.findRequiredView(source, R.id.grid_0_5, "field 'mGrid0_5'");
    target.mGrid1_0 = finder.findRequiredView(source, R.id.grid_1_0, "field 'mGrid1_0'");
    target.mGrid1_1 = finder.findRequiredView(source, R.id.grid_1_1, "field 'mGrid1_1'");
    target.mGrid1_2 = finder.findRequiredView(source, R.id.grid_1_2, "field 'mGrid1_2'");
    target.mGrid1_3 = finder.findRequiredView(source, R.id.grid_1_3, "field 'mGrid1_3'");
    target.mGrid1_4 = finder.findRequiredView(source, R.id.grid_1_4, "field 'mGrid1_4'");
    target.mGrid1_5 = finder.findRequiredView(source, R.id.grid_1_5, "field 'mGrid1_5'");
    target.mGrid2_0 = finder.findRequiredView(source, R.id.grid_2_0, "field 'mGrid2_0'");
    target.mGrid2_1 = finder.findRequiredView(source, R.id.grid_2_1, "field 'mGrid2_1'");
    target.mGrid2_2 = finder.findRequiredView(source, R.id.grid_2_2, "field 'mGrid2_2'");
    target.mGrid2_3 = finder.findRequiredView(source, R.id.grid_2_3, "field 'mGrid2_3'");
    target.mGrid2_4 = finder.findRequiredView(source, R.id.grid_2_4, "field 'mGrid2_4'");
    target.mGrid2_5 = finder.findRequiredView(source, R.id.grid_2_5, "field 'mGrid2_5'");
    // This last group, first index 3, completes 4 × 6 = 24 cells.
    target.mGrid3_0 = finder.findRequiredView(source, R.id.grid_3_0, "field 'mGrid3_0'");
    target.mGrid3_1 = finder.findRequiredView(source, R.id.grid_3_1, "field 'mGrid3_1'");
    target.mGrid3_2 = finder.findRequiredView(source, R.id.grid_3_2, "field 'mGrid3_2'");
    target.mGrid3_3 = finder.findRequiredView(source, R.id.grid_3_3, "field 'mGrid3_3'");
    target.mGrid3_4 = finder.findRequiredView(source, R.id.grid_3_4, "field 'mGrid3_4'");
    target.mGrid3_5 = finder.findRequiredView(source, R.id.grid_3_5, "field 'mGrid3_5'");
    View view;
    // The validate button is both a field and the tap source, so one required lookup serves both
    // and castView checks that it is a Button.
    view = finder.findRequiredView(source, R.id.btn_validate, "field 'mButton' and method 'validate'");
    target.mButton = finder.castView(view, R.id.btn_validate, "field 'mButton'", Button.class);
    validateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validate();
      }
    });
    // Bound after the button, so if error_msg is missing, every field above is already set when
    // the exception is thrown.
    target.mErrorMsg = finder.findRequiredViewAsType(source, R.id.error_msg, "field 'mErrorMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoContainer = null;
    target.mThumbnailImage = null;
    target.mGridContainer = null;
    target.mGridContainer2 = null;
    // All 24 cells are dropped, so the fragment keeps no reference to them after unbind.
    target.mGrid0_0 = null;
    target.mGrid0_1 = null;
    target.mGrid0_2 = null;
    target.mGrid0_3 = null;
    target.mGrid0_4 = null;
    target.mGrid0_5 = null;
    target.mGrid1_0 = null;
    target.mGrid1_1 = null;
    target.mGrid1_2 = null;
    target.mGrid1_3 = null;
    target.mGrid1_4 = null;
    target.mGrid1_5 = null;
    target.mGrid2_0 = null;
    target.mGrid2_1 = null;
    target.mGrid2_2 = null;
    target.mGrid2_3 = null;
    target.mGrid2_4 = null;
    target.mGrid2_5 = null;
    target.mGrid3_0 = null;
    target.mGrid3_1 = null;
    target.mGrid3_2 = null;
    target.mGrid3_3 = null;
    target.mGrid3_4 = null;
    target.mGrid3_5 = null;
    target.mButton = null;
    target.mErrorMsg = null;

    // The button's listener is removed through validateView, which holds the same object as
    // mButton, after mButton itself was nulled.
    validateView.setOnClickListener(null);
    validateView = null;

    this.target = null;
  }
}
