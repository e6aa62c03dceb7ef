/*
 * Binds the download step's views. The tutorial button is both stored in mBtnTuto and wired to
 * showTutorials, and the progress bar and text are stored in mProgressBar and mText. A single
 * lookup of btn_tuto serves both the field and the click, so the field and the listener always
 * refer to the same widget. unbind clears all three fields and the listener; a second call throws.
 */
package com.galtalor.android.buzz.activity.installation.camera.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step45DownloadFragment_ViewBinding<T extends Step45DownloadFragment> implements Unbinder {
  protected T target;

  private View showTutorialsView;

  public Step45DownloadFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names both uses, so a missing btn_tuto reports the field and the
    // method together.
    view = finder.findRequiredView(source, R.id.btn_tuto, "field 'mBtnTuto' and method 'showTutorials'");
    // castView only checks that the view found above is a Button; it does not look it up a second
    // time.
    target.mBtnTuto = finder.castView(view, R.id.btn_tuto, "field 'mBtnTuto'", Button.class);
    showTutorialsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTutorials();
      }
    });
    // These fields are set after the click listener, but both happen inside the constructor,
    // before any click can be delivered.
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnTuto = null;
    target.mProgressBar = null;
    target.mText = null;

    showTutorialsView.setOnClickListener(null);
    showTutorialsView = null;

    this.target = null;
  }
}
