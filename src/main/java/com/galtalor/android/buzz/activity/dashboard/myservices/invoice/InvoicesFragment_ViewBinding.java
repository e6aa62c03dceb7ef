/*
 * Looks up the invoice screen's list, loading wheel, download progress ring, its percentage text
 * and the download mask view, and assigns them to the fragment's fields. unbind clears those same
 * fields again. Each lookup is required, so a layout missing any of these ids fails while the
 * binding is built rather than leaving a field null.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.invoice;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class InvoicesFragment_ViewBinding<T extends InvoicesFragment> implements Unbinder {
  protected T target;

  public InvoicesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_invoice, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mProgressDownload = finder.findRequiredViewAsType(source, R.id.download_progress, "field 'mProgressDownload'", CircularProgressBar.class);
    target.mProgressDownloadtext = finder.findRequiredViewAsType(source, R.id.download_progress_text, "field 'mProgressDownloadtext'", TextView.class);
    target.mProgressDownloadMask = finder.findRequiredView(source, R.id.download_mask, "field 'mProgressDownloadMask'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mProgressDownload = null;
    target.mProgressDownloadtext = null;
    target.mProgressDownloadMask = null;

    this.target = null;
  }
}
