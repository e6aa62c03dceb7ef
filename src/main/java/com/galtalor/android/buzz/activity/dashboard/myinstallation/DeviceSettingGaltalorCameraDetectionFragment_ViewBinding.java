/*
 * Connects a camera detection settings fragment to its inflated views. The constructor looks up
 * each view by id through the Finder, stores it in the target's fields, and hooks three views to
 * target methods through debounced click listeners. The three clickable views are also kept here,
 * because unbind must detach their listeners after clearing the target's fields. Construction
 * comes before unbind, and unbind may run only once; a null target marks the binding as already
 * cleared.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.RangeSliderView;

public class DeviceSettingGaltalorCameraDetectionFragment_ViewBinding<T extends DeviceSettingGaltalorCameraDetectionFragment> implements Unbinder {
  /**
   * Fragment that receives the views; set in the constructor and nulled at the end of unbind,
   * which uses that null to reject a second unbind.
   */
  protected T target;

  /**
   * Views whose click listeners are set in the constructor, kept so unbind can clear them; the
   * target has no field for the cat and fish views, so these are the only references to them here.
   */
  private View viewKnowMore;

  private View viewCat;

  private View viewFish;

  public DeviceSettingGaltalorCameraDetectionFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing from the layout, and the quoted text names
    // the field and method, so the error points to the binding that broke. This one view both
    // fills mKnowmore and calls openMoreInfo on click.
    view = finder.findRequiredView(source, R.id.detection_know_more, "field 'mKnowmore' and method 'openMoreInfo'");
    target.mKnowmore = finder.castView(view, R.id.detection_know_more, "field 'mKnowmore'", TextView.class);
    viewKnowMore = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // reaches the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMoreInfo();
      }
    });
    // findRequiredViewAsType looks up and casts in one step, so a view of the wrong class fails
    // here rather than later inside the fragment.
    target.mOptionalSettings = finder.findRequiredViewAsType(source, R.id.motion_optional_settings, "field 'mOptionalSettings'", LinearLayout.class);
    target.mPrivacyContainer = finder.findRequiredViewAsType(source, R.id.container_privacy, "field 'mPrivacyContainer'", LinearLayout.class);
    target.mOfflineContainer = finder.findRequiredViewAsType(source, R.id.container_offline, "field 'mOfflineContainer'", LinearLayout.class);
    target.camDetectionSwitch = finder.findRequiredViewAsType(source, R.id.switch_Motion, "field 'camDetectionSwitch'", SwitchCompat.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ScrollView.class);
    target.mGridContainer = finder.findRequiredViewAsType(source, R.id.grid_container, "field 'mGridContainer'", RelativeLayout.class);
    target.mSlider = finder.findRequiredViewAsType(source, R.id.sensitivity2, "field 'mSlider'", RangeSliderView.class);
    target.mThumbnailImage = finder.findRequiredViewAsType(source, R.id.grip_pic, "field 'mThumbnailImage'", ImageView.class);
    // Twenty-four grid cells, indexed 0 to 3 then 0 to 5, each bound as a plain View with no cast.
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
    target.mGrid3_0 = finder.findRequiredView(source, R.id.grid_3_0, "field 'mGrid3_0'");
    target.mGrid3_1 = finder.findRequiredView(source, R.id.grid_3_1, "field 'mGrid3_1'");
    target.mGrid3_2 = finder.findRequiredView(source, R.id.grid_3_2, "field 'mGrid3_2'");
    target.mGrid3_3 = finder.findRequiredView(source, R.id.grid_3_3, "field 'mGrid3_3'");
    target.mGrid3_4 = finder.findRequiredView(source, R.id.grid_3_4, "field 'mGrid3_4'");
    target.mGrid3_5 = finder.findRequiredView(source, R.id.grid_3_5, "field 'mGrid3_5'");
    // Cat and fish are bound only for clicks: cat calls lowerDetectionLevel and fish calls
    // increaseDetectionLevel on the target.
    view = finder.findRequiredView(source, R.id.cat, "method 'lowerDetectionLevel'");
    viewCat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lowerDetectionLevel();
      }
    });
    view = finder.findRequiredView(source, R.id.fish, "method 'increaseDetectionLevel'");
    viewFish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseDetectionLevel();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field means the fragment no longer holds these views after its layout is
    // gone.
    target.mKnowmore = null;
    target.mOptionalSettings = null;
    target.mPrivacyContainer = null;
    target.mOfflineContainer = null;
    target.camDetectionSwitch = null;
    target.mContainer = null;
    target.mGridContainer = null;
    target.mSlider = null;
    target.mThumbnailImage = null;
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

    // The listeners captured target, so they are removed as well; otherwise the views would still
    // reach the fragment.
    viewKnowMore.setOnClickListener(null);
    viewKnowMore = null;
    viewCat.setOnClickListener(null);
    viewCat = null;
    viewFish.setOnClickListener(null);
    viewFish = null;

    // Marks the binding as cleared; the check at the top of unbind depends on this.
    this.target = null;
  }
}
