/*
 * Wires the detection-settings fragment to its layout: the constructor looks up each required view
 * in source, casts it, stores it in the fragment's fields and attaches click handlers that call
 * openMoreInfo, lowerDetectionLevel and increaseDetectionLevel on the fragment. Views that carry a
 * handler are also kept in this object so unbind can detach their listeners later. unbind reverses
 * the binding by nulling every field it set on the fragment, clearing the three listeners and
 * dropping target; a second call throws because target is already null.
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

public class DeviceSettingCameraDetectionFragment_ViewBinding<T extends DeviceSettingCameraDetectionFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * These three View fields keep the clickable views only so unbind can remove their listeners;
   * viewCat and viewFish have no matching fragment field.
   */
  private View viewKnowMore;

  private View viewCat;

  private View viewFish;

  /**
   * Every lookup is required, so a layout lacking any of these ids fails here rather than leaving
   * a null field; the quoted description names the field or method in that failure message.
   */
  public DeviceSettingCameraDetectionFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // detection_know_more is used twice, cast into mKnowmore and given a click handler, hence the
    // plain findRequiredView followed by a separate castView.
    view = finder.findRequiredView(source, R.id.detection_know_more, "field 'mKnowmore' and method 'openMoreInfo'");
    target.mKnowmore = finder.castView(view, R.id.detection_know_more, "field 'mKnowmore'", TextView.class);
    viewKnowMore = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so one burst of taps does not run openMoreInfo several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMoreInfo();
      }
    });
    target.mOptionalSettings = finder.findRequiredViewAsType(source, R.id.motion_optional_settings, "field 'mOptionalSettings'", LinearLayout.class);
    target.mPrivacyContainer = finder.findRequiredViewAsType(source, R.id.container_privacy, "field 'mPrivacyContainer'", LinearLayout.class);
    target.mOfflineContainer = finder.findRequiredViewAsType(source, R.id.container_offline, "field 'mOfflineContainer'", LinearLayout.class);
    target.camDetectionSwitch = finder.findRequiredViewAsType(source, R.id.switch_Motion, "field 'camDetectionSwitch'", SwitchCompat.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ScrollView.class);
    target.mGridContainer = finder.findRequiredViewAsType(source, R.id.grid_container, "field 'mGridContainer'", RelativeLayout.class);
    target.mSlider = finder.findRequiredViewAsType(source, R.id.sensitivity2, "field 'mSlider'", RangeSliderView.class);
    target.mThumbnailImage = finder.findRequiredViewAsType(source, R.id.grip_pic, "field 'mThumbnailImage'", ImageView.class);
    // The 25 cells of a 5 by 5 grid, rows 0–4 and columns 0–4, are bound as plain Views with no
    // cast.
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
    // The cat and fish views are looked up only for their click handlers; each tap calls
    // lowerDetectionLevel or increaseDetectionLevel on the fragment.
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
    // Copied to a local so the null check and all the field resets use the same reference.
    T target = this.target;
    // Guards against a second unbind, since the first one ends by nulling this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each bound field stops the fragment holding on to views of a layout that is being
    // torn down.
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

    // The anonymous listeners reach the fragment through target, so they are detached before the
    // view references are dropped.
    viewKnowMore.setOnClickListener(null);
    viewKnowMore = null;
    viewCat.setOnClickListener(null);
    viewCat = null;
    viewFish.setOnClickListener(null);
    viewFish = null;

    // Cleared last; its null value is what the guard at the top of unbind checks.
    this.target = null;
  }
}
