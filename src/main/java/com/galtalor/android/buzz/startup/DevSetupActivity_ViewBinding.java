/*
 * Binds DevSetupActivity's five text fields and two buttons from the given source. Fields are
 * assigned directly, and the validate and revert buttons get click listeners that call save and
 * revert. The target and both button views are kept so that unbind can null the fields, detach the
 * listeners and mark the binding cleared.
 */
package com.galtalor.android.buzz.startup;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class DevSetupActivity_ViewBinding<T extends DevSetupActivity> implements Unbinder {
  protected T target;

  private View viewValidate;

  private View viewRevert;

  public DevSetupActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted text names the member in the error raised when a required view is missing or is
    // not an EditText.
    target.mBase = finder.findRequiredViewAsType(source, R.id.edit_base_url, "field 'mBase'", EditText.class);
    target.mSSO = finder.findRequiredViewAsType(source, R.id.edit_sso_url, "field 'mSSO'", EditText.class);
    target.mWebSocket = finder.findRequiredViewAsType(source, R.id.edit_websocket, "field 'mWebSocket'", EditText.class);
    target.mClientID = finder.findRequiredViewAsType(source, R.id.edit_client_id, "field 'mClientID'", EditText.class);
    target.mClientSecret = finder.findRequiredViewAsType(source, R.id.edit_client_secret, "field 'mClientSecret'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_validate, "method 'save'");
    viewValidate = view;
    // Debouncing listeners drop extra clicks that come in quick succession, so a double tap does
    // not run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_revert, "method 'revert'");
    viewRevert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.revert();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled as the last step, so a second unbind call fails here instead of touching
    // the cleared button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBase = null;
    target.mSSO = null;
    target.mWebSocket = null;
    target.mClientID = null;
    target.mClientSecret = null;

    viewValidate.setOnClickListener(null);
    viewValidate = null;
    viewRevert.setOnClickListener(null);
    viewRevert = null;

    this.target = null;
  }
}
