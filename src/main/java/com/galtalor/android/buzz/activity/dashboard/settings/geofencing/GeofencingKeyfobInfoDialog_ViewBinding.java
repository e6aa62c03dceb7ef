/*
 * Links the keyfob dialog's title field to its view. The constructor lets the base binding set the
 * inherited fields, then looks up geo_fob_title in the source as a required TextView. unbind runs
 * the base unbind first, then clears mTitle.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import android.widget.TextView;

import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog_ViewBinding;

public class GeofencingKeyfobInfoDialog_ViewBinding<T extends GeofencingKeyfobInfoDialog> extends HelpCardDialog_ViewBinding<T> {
  public GeofencingKeyfobInfoDialog_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mTitle = finder.findRequiredViewAsType(source, R.id.geo_fob_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mTitle = null;
  }
}
