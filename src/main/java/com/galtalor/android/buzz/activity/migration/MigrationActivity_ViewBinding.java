/*
 * Binds the migration screen: the download button and the know-more text are stored in the target
 * and call onDownloadApp() and onKnowMore() on click, while the toolbar close button only calls
 * onClose(). Each clicked view is kept in its own field, so unbind() can remove the three
 * listeners after nulling the two target fields, and then release the target.
 */
package com.galtalor.android.buzz.activity.migration;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class MigrationActivity_ViewBinding<T extends MigrationActivity> implements Unbinder {
  protected T target;

  private View onDownloadAppView;

  private View onKnowMoreView;

  private View onCloseView;

  public MigrationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_download, "field 'downloadButton' and method 'onDownloadApp'");
    // downloadButton is typed AppCompatButton, so the layout must use that widget or a subclass of
    // it; castView fails otherwise.
    target.downloadButton = finder.castView(view, R.id.btn_download, "field 'downloadButton'", AppCompatButton.class);
    onDownloadAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadApp();
      }
    });
    view = finder.findRequiredView(source, R.id.know_more, "field 'knowMore' and method 'onKnowMore'");
    // The know-more entry is a TextView that its click listener makes clickable.
    target.knowMore = finder.castView(view, R.id.know_more, "field 'knowMore'", TextView.class);
    onKnowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKnowMore();
      }
    });
    // Only a click is bound here, so unbind has no target field to clear for the close button.
    view = finder.findRequiredView(source, R.id.toolbar_close_button, "method 'onClose'");
    onCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.downloadButton = null;
    target.knowMore = null;

    onDownloadAppView.setOnClickListener(null);
    onDownloadAppView = null;
    onKnowMoreView.setOnClickListener(null);
    onKnowMoreView = null;
    onCloseView.setOnClickListener(null);
    onCloseView = null;

    this.target = null;
  }
}
