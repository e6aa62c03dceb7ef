/*
 * Looks up the row's text_ssid TextView and signal ProgressBar for a WifiListHolder and stores
 * them in its fields. unbind() nulls them and the target, and throws if called again.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class WifiListHolder_ViewBinding<T extends WifiListHolder> implements Unbinder {
  protected T target;

  public WifiListHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both ids must exist in the row layout, or binding fails when the holder is created.
    target.text_ssid = finder.findRequiredViewAsType(source, R.id.text_ssid, "field 'text_ssid'", TextView.class);
    target.signal = finder.findRequiredViewAsType(source, R.id.signal, "field 'signal'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text_ssid = null;
    target.signal = null;

    this.target = null;
  }
}
