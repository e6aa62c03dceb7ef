/*
 * Wires a GeofencingSettingsHomeFragment to its inflated layout and later undoes that wiring. The
 * constructor looks up each required view by id, casts it to the declared type and stores it in
 * the matching fragment field. Four of those views also get click listeners that forward to
 * fragment methods. The views carrying listeners are kept in this binding's own fields because
 * unbind must still reach them after the fragment's references are cleared. unbind is meant to run
 * once: it nulls every field it set and detaches each listener.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.gms.maps.MapView;
import com.galtalor.android.buzz.R;

public class GeofencingSettingsHomeFragment_ViewBinding<T extends GeofencingSettingsHomeFragment> implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * These views are held only so unbind can remove their click listeners.
   */
  private View moreInfoView;

  private View keyfobMoreInfoView;

  private View keyfobLinkView;

  private View mapPicView;

  public GeofencingSettingsHomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is absent from the layout; the quoted text
    // names the field in that failure message.
    target.mapView = finder.findRequiredViewAsType(source, R.id.geofence_map, "field 'mapView'", MapView.class);
    target.mapViewContainer = finder.findRequiredViewAsType(source, R.id.geofence_map_container, "field 'mapViewContainer'", ViewGroup.class);
    target.mMapHelper = finder.findRequiredViewAsType(source, R.id.geofencing_touch_map, "field 'mMapHelper'", TextView.class);
    target.mExitTriggerSwitch = finder.findRequiredViewAsType(source, R.id.switch_auto_enable_on_exit, "field 'mExitTriggerSwitch'", SwitchCompat.class);
    target.mEnterTriggerSwitch = finder.findRequiredViewAsType(source, R.id.switch_auto_disable_on_enter, "field 'mEnterTriggerSwitch'", SwitchCompat.class);
    target.mKeyfobAdvContainer = finder.findRequiredViewAsType(source, R.id.adv_keyfob_container, "field 'mKeyfobAdvContainer'", ViewGroup.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.geofencing_title, "field 'mTitle'", TextView.class);
    // This view is both the mKnowMore field and the openMoreInfo click target, so it is found
    // untyped first, then cast, then kept for unbind.
    view = finder.findRequiredView(source, R.id.geofencing_more_info, "field 'mKnowMore' and method 'openMoreInfo'");
    target.mKnowMore = finder.castView(view, R.id.geofencing_more_info, "field 'mKnowMore'", TextView.class);
    moreInfoView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, so a double tap calls openMoreInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMoreInfo();
      }
    });
    target.mExplain1 = finder.findRequiredViewAsType(source, R.id.geofencing_explain_1, "field 'mExplain1'", TextView.class);
    target.mExplain2 = finder.findRequiredViewAsType(source, R.id.geofencing_explain_2, "field 'mExplain2'", TextView.class);
    target.mDeactivateContainer = finder.findRequiredViewAsType(source, R.id.geofencing_switch_deactivate_container, "field 'mDeactivateContainer'", ViewGroup.class);
    target.mKeyfobSetupContainer = finder.findRequiredViewAsType(source, R.id.geofencing_keyfob_setup_container, "field 'mKeyfobSetupContainer'", ViewGroup.class);
    target.mKeyFobName = finder.findRequiredViewAsType(source, R.id.geofencing_keyfob_setup_name, "field 'mKeyFobName'", TextView.class);
    target.mFobKnowMore = finder.findRequiredViewAsType(source, R.id.geofencing_keyfob_setup_explain, "field 'mFobKnowMore'", TextView.class);
    view = finder.findRequiredView(source, R.id.geofencing_keyfob_setup_more_info, "field 'mFobKnowMoreTxt' and method 'openKeyfobInfo'");
    target.mFobKnowMoreTxt = finder.castView(view, R.id.geofencing_keyfob_setup_more_info, "field 'mFobKnowMoreTxt'", TextView.class);
    keyfobMoreInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openKeyfobInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.adv_keyfob_link, "field 'mNoFobKnowMoreTxt' and method 'buyMoreKeyfobs'");
    target.mNoFobKnowMoreTxt = finder.castView(view, R.id.adv_keyfob_link, "field 'mNoFobKnowMoreTxt'", TextView.class);
    keyfobLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyMoreKeyfobs();
      }
    });
    target.mKeyFobPic = finder.findRequiredViewAsType(source, R.id.fob_profile_pic, "field 'mKeyFobPic'", ImageView.class);
    // This view is only a click target: no fragment field receives it, which is why unbind nulls
    // no target field for it.
    view = finder.findRequiredView(source, R.id.geofence_map_pic, "method 'editGeofence'");
    mapPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editGeofence();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise run the clearing below on an already
    // cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.mapViewContainer = null;
    target.mMapHelper = null;
    target.mExitTriggerSwitch = null;
    target.mEnterTriggerSwitch = null;
    target.mKeyfobAdvContainer = null;
    target.mTitle = null;
    target.mKnowMore = null;
    target.mExplain1 = null;
    target.mExplain2 = null;
    target.mDeactivateContainer = null;
    target.mKeyfobSetupContainer = null;
    target.mKeyFobName = null;
    target.mFobKnowMore = null;
    target.mFobKnowMoreTxt = null;
    target.mNoFobKnowMoreTxt = null;
    target.mKeyFobPic = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the fragment.
    moreInfoView.setOnClickListener(null);
    moreInfoView = null;
    keyfobMoreInfoView.setOnClickListener(null);
    keyfobMoreInfoView = null;
    keyfobLinkView.setOnClickListener(null);
    keyfobLinkView = null;
    mapPicView.setOnClickListener(null);
    mapPicView = null;

    this.target = null;
  }
}
