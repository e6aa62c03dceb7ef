/*
 * Wires every annotated view of SettingsFragment. The constructor finds each view by id in the
 * source, casts it into the matching target field and, for clickable entries, attaches a listener
 * that calls the fragment's handler. Clickable views are also kept in private fields, because
 * unbind needs them to detach listeners after the target's fields have been nulled. unbind clears
 * the fields, then the listeners, then the target, and may run only once; a second call throws.
 */
package com.galtalor.android.buzz.activity.dashboard.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

/**
 * target is non-null from construction until unbind and also serves as the marker that the
 * bindings have not been cleared yet.
 */
public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  protected T target;

  /**
   * These references outlive the target's fields so that unbind can still reach each clickable
   * view.
   */
  private View informationsView;

  private View devicesView;

  private View calendarView;

  private View nestView;

  private View alexaView;

  private View galtalorAroundView;

  private View privacyView;

  private View kidsView;

  private View nightModeView;

  private View geofencingView;

  public SettingsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description if the id is missing from the
    // source view, so every bound id must exist in the layout.
    view = finder.findRequiredView(source, R.id.container_my_information, "field 'mContainerMyInformation' and method 'informations'");
    target.mContainerMyInformation = finder.castView(view, R.id.container_my_information, "field 'mContainerMyInformation'", ViewGroup.class);
    informationsView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, which forwards
    // to the fragment method named in the description.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.informations();
      }
    });
    view = finder.findRequiredView(source, R.id.container_my_devices, "field 'mContainerMyDevices' and method 'devices'");
    target.mContainerMyDevices = finder.castView(view, R.id.container_my_devices, "field 'mContainerMyDevices'", ViewGroup.class);
    devicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.devices();
      }
    });
    view = finder.findRequiredView(source, R.id.container_calendar, "field 'mContainerCalendar' and method 'calendar'");
    target.mContainerCalendar = finder.castView(view, R.id.container_calendar, "field 'mContainerCalendar'", ViewGroup.class);
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calendar();
      }
    });
    view = finder.findRequiredView(source, R.id.container_nest, "field 'mContainerNest' and method 'nest'");
    target.mContainerNest = finder.castView(view, R.id.container_nest, "field 'mContainerNest'", ViewGroup.class);
    nestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nest();
      }
    });
    view = finder.findRequiredView(source, R.id.container_alexa, "field 'mContainerAlexa' and method 'alexa'");
    target.mContainerAlexa = finder.castView(view, R.id.container_alexa, "field 'mContainerAlexa'", ViewGroup.class);
    alexaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alexa();
      }
    });
    view = finder.findRequiredView(source, R.id.container_mfa, "field 'mContainerMFA' and method 'galtalorAround'");
    target.mContainerMFA = finder.castView(view, R.id.container_mfa, "field 'mContainerMFA'", ViewGroup.class);
    galtalorAroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.galtalorAround();
      }
    });
    // The titles have no handlers, so lookup and cast happen in one call and no reference is kept
    // for unbind.
    target.mSmartHomeTitle = finder.findRequiredViewAsType(source, R.id.smarthome_title, "field 'mSmartHomeTitle'", TextView.class);
    target.mMyAppTitle = finder.findRequiredViewAsType(source, R.id.my_app_title, "field 'mMyAppTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.container_privacy, "field 'mContainerPrivacy' and method 'privacy'");
    target.mContainerPrivacy = finder.castView(view, R.id.container_privacy, "field 'mContainerPrivacy'", ViewGroup.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacy();
      }
    });
    view = finder.findRequiredView(source, R.id.container_kids, "field 'mContainerKids' and method 'kids'");
    target.mContainerKids = finder.castView(view, R.id.container_kids, "field 'mContainerKids'", ViewGroup.class);
    kidsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kids();
      }
    });
    view = finder.findRequiredView(source, R.id.container_night_mode, "field 'mContainerNightMode' and method 'nightMode'");
    target.mContainerNightMode = finder.castView(view, R.id.container_night_mode, "field 'mContainerNightMode'", ViewGroup.class);
    nightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nightMode();
      }
    });
    // The geofencing entry is the only view given two listeners, one for clicks and one for long
    // clicks.
    view = finder.findRequiredView(source, R.id.container_geofencing, "field 'mContainerGeofencing', method 'geofencing', and method 'disableGeofencing'");
    target.mContainerGeofencing = finder.castView(view, R.id.container_geofencing, "field 'mContainerGeofencing'", ViewGroup.class);
    geofencingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.geofencing();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The long-click result is passed back unchanged, so the fragment's true return consumes
        // the press.
        return target.disableGeofencing();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call reaches this line and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields releases the views from the fragment, so fragment code must not touch
    // them after this point.
    target.mContainerMyInformation = null;
    target.mContainerMyDevices = null;
    target.mContainerCalendar = null;
    target.mContainerNest = null;
    target.mContainerAlexa = null;
    target.mContainerMFA = null;
    target.mSmartHomeTitle = null;
    target.mMyAppTitle = null;
    target.mContainerPrivacy = null;
    target.mContainerKids = null;
    target.mContainerNightMode = null;
    target.mContainerGeofencing = null;

    // The listeners hold the target captured in the constructor, so removing them stops these
    // views from calling into the fragment.
    informationsView.setOnClickListener(null);
    informationsView = null;
    devicesView.setOnClickListener(null);
    devicesView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
    nestView.setOnClickListener(null);
    nestView = null;
    alexaView.setOnClickListener(null);
    alexaView = null;
    galtalorAroundView.setOnClickListener(null);
    galtalorAroundView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    kidsView.setOnClickListener(null);
    kidsView = null;
    nightModeView.setOnClickListener(null);
    nightModeView = null;
    geofencingView.setOnClickListener(null);
    // Only the geofencing view has a long-click listener to remove.
    geofencingView.setOnLongClickListener(null);
    geofencingView = null;

    this.target = null;
  }
}
