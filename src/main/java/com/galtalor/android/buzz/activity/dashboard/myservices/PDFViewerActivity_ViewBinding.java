/*
 * Binds the PDF viewer. The web view that shows the document is assigned to the activity, and the
 * toolbar back button is wired to close. unbind nulls the web view and detaches the back listener,
 * and it refuses a second call.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class PDFViewerActivity_ViewBinding<T extends PDFViewerActivity> implements Unbinder {
  protected T target;

  private View closeView;

  public PDFViewerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mPDFView = finder.findRequiredViewAsType(source, R.id.webview_pdf, "field 'mPDFView'", WebView.class);
    View view;
    // The back button is only a click source and needs no field on the activity.
    view = finder.findRequiredView(source, R.id.toolbar_back, "method 'close'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPDFView = null;

    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
