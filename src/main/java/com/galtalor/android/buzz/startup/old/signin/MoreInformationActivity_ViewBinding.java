/*
 * Binds MoreInformationActivity's version text, body text and tutorial button, and routes two
 * clicks to launchTutorials() and close(). The constructor runs once, and unbind() clears fields
 * and listeners exactly once.
 */
package com.galtalor.android.buzz.startup.old.signin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class MoreInformationActivity_ViewBinding<T extends MoreInformationActivity> implements Unbinder {
  protected T target;

  private View launchTutorialsView;

  private View closeView;

  public MoreInformationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTextVersion = finder.findRequiredViewAsType(source, R.id.txt_version, "field 'mTextVersion'", TextView.class);
    target.mTxtText = finder.findRequiredViewAsType(source, R.id.txt_text, "field 'mTxtText'", TextView.class);
    View view;
    // The field and the listener come from one lookup, so they always refer to the same view.
    view = finder.findRequiredView(source, R.id.btn_tuto, "field 'mTutoButton' and method 'launchTutorials'");
    target.mTutoButton = finder.castView(view, R.id.btn_tuto, "field 'mTutoButton'", Button.class);
    launchTutorialsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchTutorials();
      }
    });
    // btn_preview is wired to close() and kept in no target field; closeView holds it for
    // unbind().
    view = finder.findRequiredView(source, R.id.btn_preview, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextVersion = null;
    target.mTxtText = null;
    target.mTutoButton = null;

    // Listeners capture target, so they are removed before target is dropped.
    launchTutorialsView.setOnClickListener(null);
    launchTutorialsView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
