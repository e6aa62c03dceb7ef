/*
 * Binds the five views of TroubleshootingFragment and its two click handlers, and undoes all of it
 * on unbind. The constructor looks up each view by id in the source and stores it in the
 * fragment's field. For the two buttons it also keeps its own reference, so that unbind can later
 * remove their listeners. unbind may run only once.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class TroubleshootingFragment_ViewBinding<T extends TroubleshootingFragment> implements Unbinder {
  protected T target;

  private View viewButton;

  private View viewButtonOrange;

  public TroubleshootingFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method for that error.
    view = finder.findRequiredView(source, R.id.button, "field 'mButton' and method 'help'");
    target.mButton = finder.castView(view, R.id.button, "field 'mButton'", Button.class);
    viewButton = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls help only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
    view = finder.findRequiredView(source, R.id.button_orange, "field 'mButtonOrange' and method 'actionButton'");
    target.mButtonOrange = finder.castView(view, R.id.button_orange, "field 'mButtonOrange'", Button.class);
    viewButtonOrange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionButton();
      }
    });
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImage = finder.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mButton = null;
    target.mButtonOrange = null;
    target.mTitle = null;
    target.mImage = null;
    target.mText = null;

    // Removing the listeners means the button views no longer reach the fragment through their
    // click handlers.
    viewButton.setOnClickListener(null);
    viewButton = null;
    viewButtonOrange.setOnClickListener(null);
    viewButtonOrange = null;

    this.target = null;
  }
}
