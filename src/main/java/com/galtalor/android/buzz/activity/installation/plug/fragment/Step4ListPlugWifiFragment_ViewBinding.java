/*
 * Looks up the plug list RecyclerView and two text views of a Step4ListPlugWifiFragment and stores
 * them in its fields. There are no click bindings, so the target parameter is not captured, and
 * unbind only nulls the three fields and the target.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class Step4ListPlugWifiFragment_ViewBinding<T extends Step4ListPlugWifiFragment> implements Unbinder {
  protected T target;

  public Step4ListPlugWifiFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_plug, "field 'mRecyclerView'", RecyclerView.class);
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mTextInfo = finder.findRequiredViewAsType(source, R.id.text_info, "field 'mTextInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mText = null;
    target.mTextInfo = null;

    this.target = null;
  }
}
