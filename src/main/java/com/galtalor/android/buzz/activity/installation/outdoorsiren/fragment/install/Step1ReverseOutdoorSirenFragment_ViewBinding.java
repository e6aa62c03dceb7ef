/*
 * Binds the next button of the siren reverse step to startManualAssociation() rather than
 * button_next(), so tapping next begins manual association. unbind() removes that listener.
 */
package com.galtalor.android.buzz.activity.installation.outdoorsiren.fragment.install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step1ReverseOutdoorSirenFragment_ViewBinding<T extends Step1ReverseOutdoorSirenFragment> implements Unbinder {
  protected T target;

  private View startManualAssociationView;

  public Step1ReverseOutdoorSirenFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // This uses the same button_next id as the other steps; the description names the method it
    // triggers and appears in the error if the button is missing.
    view = finder.findRequiredView(source, R.id.button_next, "method 'startManualAssociation'");
    startManualAssociationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startManualAssociation();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws once the target has already been cleared.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    startManualAssociationView.setOnClickListener(null);
    startManualAssociationView = null;

    this.target = null;
  }
}
