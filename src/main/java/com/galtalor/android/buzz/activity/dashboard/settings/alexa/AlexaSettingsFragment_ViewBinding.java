/*
 * Fills mContainerSettings and connects the setup, how-to, change-site and passcode rows of the
 * source view to the matching AlexaSettingsFragment methods through debouncing click listeners.
 * Each row view is kept in its own field so that unbind() can remove its listener. unbind() also
 * nulls mContainerSettings and the target, and a second call throws.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AlexaSettingsFragment_ViewBinding<T extends AlexaSettingsFragment> implements Unbinder {
  protected T target;

  private View setUpView;

  private View howToView;

  private View changeSiteView;

  private View passcodeView;

  /**
   * The view local is reused for each row, so each view is stored in its field before the next
   * lookup overwrites it.
   */
  public AlexaSettingsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup cast to ViewGroup: a missing id or a view of another type makes binding
    // fail at once.
    target.mContainerSettings = finder.findRequiredViewAsType(source, R.id.alexa_container_settings, "field 'mContainerSettings'", ViewGroup.class);
    view = finder.findRequiredView(source, R.id.alexa_container_setup, "method 'setUpAlexa'");
    setUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpAlexa();
      }
    });
    view = finder.findRequiredView(source, R.id.alexa_container_howto, "method 'explainAlexa'");
    howToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.explainAlexa();
      }
    });
    view = finder.findRequiredView(source, R.id.alexa_container_change_site, "method 'changeAlexaSite'");
    changeSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAlexaSite();
      }
    });
    view = finder.findRequiredView(source, R.id.alexa_container_passcode, "method 'changeAlexaPasscode'");
    passcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAlexaPasscode();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainerSettings = null;

    // Each listener is removed before its field is nulled, since after nulling there would be no
    // reference left to detach it from.
    setUpView.setOnClickListener(null);
    setUpView = null;
    howToView.setOnClickListener(null);
    howToView = null;
    changeSiteView.setOnClickListener(null);
    changeSiteView = null;
    passcodeView.setOnClickListener(null);
    passcodeView = null;

    this.target = null;
  }
}
