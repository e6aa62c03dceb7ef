/*
 * Binds MFASettingsFragment's ten view fields by ID from the source and wires three click
 * handlers: the info text to openMoreInfo, btn_mfa to launchTest and btn_mfa2 to cancelTest.
 * unbind reverses this by nulling the fields and detaching the listeners, and it works only once
 * per binding.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.myfoxaround;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MFASettingsFragment_ViewBinding<T extends MFASettingsFragment> implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw IllegalStateException.
   */
  protected T target;

  /**
   * The three clickable views are kept so unbind can clear their listeners; the other views only
   * need the fragment's fields.
   */
  private View infoView;

  private View testButtonView;

  private View cancelButtonView;

  public MFASettingsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails when the ID is missing from the source; the description string
    // names the field and method for that error.
    view = finder.findRequiredView(source, R.id.mfa_more_info, "field 'mInfo' and method 'openMoreInfo'");
    target.mInfo = finder.castView(view, R.id.mfa_more_info, "field 'mInfo'", TextView.class);
    infoView = view;
    // The debouncing listener ignores clicks that arrive while an earlier one is still being
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMoreInfo();
      }
    });
    target.mStatus = finder.findRequiredViewAsType(source, R.id.mfa_txt_status, "field 'mStatus'", TextView.class);
    target.mStatusInfo = finder.findRequiredViewAsType(source, R.id.mfa_status_info, "field 'mStatusInfo'", TextView.class);
    target.mStatusIcon = finder.findRequiredViewAsType(source, R.id.mfa_status, "field 'mStatusIcon'", ImageView.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.mfa_progress_privacy, "field 'mProgress'", ProgressWheel.class);
    target.mTestProgress = finder.findRequiredViewAsType(source, R.id.mfa_test_progress, "field 'mTestProgress'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.btn_mfa, "field 'mButton' and method 'launchTest'");
    target.mButton = finder.castView(view, R.id.btn_mfa, "field 'mButton'", Button.class);
    testButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchTest();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mfa2, "field 'mButtonOngoing' and method 'cancelTest'");
    target.mButtonOngoing = finder.castView(view, R.id.btn_mfa2, "field 'mButtonOngoing'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelTest();
      }
    });
    target.mSwitch = finder.findRequiredViewAsType(source, R.id.switch_mfa, "field 'mSwitch'", SwitchCompat.class);
    target.mTestContainer = finder.findRequiredViewAsType(source, R.id.mfa_test_row, "field 'mTestContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInfo = null;
    target.mStatus = null;
    target.mStatusInfo = null;
    target.mStatusIcon = null;
    target.mProgress = null;
    target.mTestProgress = null;
    target.mButton = null;
    target.mButtonOngoing = null;
    target.mSwitch = null;
    target.mTestContainer = null;

    // Clearing the listeners drops the anonymous classes' references to the fragment.
    infoView.setOnClickListener(null);
    infoView = null;
    testButtonView.setOnClickListener(null);
    testButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;

    this.target = null;
  }
}
