/*
 * Fills AlarmIntrusionManager's five view fields from the source's view tree, and clears them
 * again in unbind. Because unbind nulls the fields, the manager's null checks make its banner code
 * skip views after an unbind.
 */
package com.galtalor.android.buzz.common.alarm;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class AlarmIntrusionManager_ViewBinding<T extends AlarmIntrusionManager> implements Unbinder {
  protected T target;

  public AlarmIntrusionManager_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type. The manager
    // avoids that by binding only when the alarm toolbar exists.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_alarm_intrusion, "field 'mToolbar'", Toolbar.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.alert_progress, "field 'mProgress'", ProgressWheel.class);
    target.mChevron = finder.findRequiredViewAsType(source, R.id.alert_chevron, "field 'mChevron'", ImageView.class);
    target.mTime = finder.findRequiredViewAsType(source, R.id.alert_time, "field 'mTime'", TextView.class);
    target.mAlertText = finder.findRequiredViewAsType(source, R.id.alert_text, "field 'mAlertText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mProgress = null;
    target.mChevron = null;
    target.mTime = null;
    target.mAlertText = null;

    // Dropping the target reference marks the binding as used up and releases the manager.
    this.target = null;
  }
}
