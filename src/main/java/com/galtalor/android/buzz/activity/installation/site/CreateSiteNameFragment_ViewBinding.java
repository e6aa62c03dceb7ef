/*
 * Fills the fragment's title, header and name fields from the bound view and sends btn_next taps
 * through a debounced listener to goNext(). unbind() clears those fields and the listener, and may
 * run only once.
 */
package com.galtalor.android.buzz.activity.installation.site;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class CreateSiteNameFragment_ViewBinding<T extends CreateSiteNameFragment> implements Unbinder {
  protected T target;

  private View nextButtonView;

  /**
   * The lookups are required, so they fail at once if the layout lacks any of these ids, instead
   * of leaving a field null.
   */
  public CreateSiteNameFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtHeader = finder.findRequiredViewAsType(source, R.id.txt_header, "field 'mTxtHeader'", TextView.class);
    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "method 'goNext'");
    // The view is kept so that unbind() can remove the listener from the same view.
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtTitle = null;
    target.mTxtHeader = null;
    target.mEditName = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    // Setting target to null makes a repeat unbind() throw at the check above.
    this.target = null;
  }
}
