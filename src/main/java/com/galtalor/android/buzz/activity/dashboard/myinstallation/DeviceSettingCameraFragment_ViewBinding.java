/*
 * Adds the camera settings views to the base device setting binding. These are HD, LED, alarm and
 * smoke switches, a night vision spinner, and wifi, MAC, version and firmware fields with their
 * containers. Three taps are routed to changeWifi, trash and changeMotionDetection. The parent
 * constructor runs first, so its optional fields and its own trash listener on scroll_trash are
 * already in place.
 */
package com.galtalor.android.buzz.activity.dashboard.myinstallation;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class DeviceSettingCameraFragment_ViewBinding<T extends DeviceSettingCameraFragment> extends AbstractDeviceSettingFragment_ViewBinding<T> {
  private View changeWifiView;

  /**
   * This private field is separate from the parent's trashView. The parent keeps the scroll_trash
   * view and this one keeps trashImage, and both call target.trash.
   */
  private View trashView;

  private View changeMotionDetectionView;

  public DeviceSettingCameraFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    // All camera-specific lookups are required, unlike the parent's optional ones.
    target.camHDSwitch = finder.findRequiredViewAsType(source, R.id.switch_HD, "field 'camHDSwitch'", SwitchCompat.class);
    target.camLEDSwitch = finder.findRequiredViewAsType(source, R.id.switch_LED, "field 'camLEDSwitch'", SwitchCompat.class);
    target.mAlarmContainer = finder.findRequiredViewAsType(source, R.id.container_alarm, "field 'mAlarmContainer'", ViewGroup.class);
    target.mNightVisionSpinner = finder.findRequiredViewAsType(source, R.id.spinner_night_vision, "field 'mNightVisionSpinner'", Spinner.class);
    target.mAlarmSwitch = finder.findRequiredViewAsType(source, R.id.switch_alarm, "field 'mAlarmSwitch'", SwitchCompat.class);
    // edit_SSID is also looked up by the parent as the optional mWifiIndicatorSSID. Here it is
    // required, so a camera layout without it fails binding even though the parent accepted its
    // absence.
    target.mWifiSSID = finder.findRequiredViewAsType(source, R.id.edit_SSID, "field 'mWifiSSID'", EditText.class);
    target.mContainerSmoke = finder.findRequiredViewAsType(source, R.id.container_smoke_alarm, "field 'mContainerSmoke'", ViewGroup.class);
    target.mSmokeSwitch = finder.findRequiredViewAsType(source, R.id.switch_smoke_alarm, "field 'mSmokeSwitch'", SwitchCompat.class);
    target.mMAC = finder.findRequiredViewAsType(source, R.id.edit_mac, "field 'mMAC'", EditText.class);
    target.mVersionCam = finder.findRequiredViewAsType(source, R.id.edit_version_cam, "field 'mVersionCam'", EditText.class);
    target.mContainerFirmware = finder.findRequiredViewAsType(source, R.id.container_firmware, "field 'mContainerFirmware'", ViewGroup.class);
    target.mFirmware = finder.findRequiredViewAsType(source, R.id.edit_firmware, "field 'mFirmware'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.wifi_versionRegion, "method 'changeWifi'");
    changeWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeWifi();
      }
    });
    view = finder.findRequiredView(source, R.id.trashImage, "method 'trash'");
    trashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trash();
      }
    });
    view = finder.findRequiredView(source, R.id.regionDetection, "method 'changeMotionDetection'");
    changeMotionDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMotionDetection();
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind, which both clears this.target and throws on a repeated call. A
    // second unbind therefore stops there without touching this class's fields.
    T target = this.target;

    super.unbind();

    target.camHDSwitch = null;
    target.camLEDSwitch = null;
    target.mAlarmContainer = null;
    target.mNightVisionSpinner = null;
    target.mAlarmSwitch = null;
    target.mWifiSSID = null;
    target.mContainerSmoke = null;
    target.mSmokeSwitch = null;
    target.mMAC = null;
    target.mVersionCam = null;
    target.mContainerFirmware = null;
    target.mFirmware = null;

    // This detaches only this class's three views. The parent's scroll_trash listener was already
    // removed inside super.unbind.
    changeWifiView.setOnClickListener(null);
    changeWifiView = null;
    trashView.setOnClickListener(null);
    trashView = null;
    changeMotionDetectionView.setOnClickListener(null);
    changeMotionDetectionView = null;
  }
}
