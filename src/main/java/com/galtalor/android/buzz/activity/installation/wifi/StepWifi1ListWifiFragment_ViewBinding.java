/*
 * Binds the Wi-Fi list step: the list RecyclerView, the add button and the text view go into the
 * target, and the add button's clicks call add(). The button view is also kept in addView so
 * unbind() can remove the listener after nulling the target's fields.
 */
package com.galtalor.android.buzz.activity.installation.wifi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class StepWifi1ListWifiFragment_ViewBinding<T extends StepWifi1ListWifiFragment> implements Unbinder {
  protected T target;

  private View addView;

  public StepWifi1ListWifiFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // list_wifi must be a RecyclerView; the type check rejects any other view.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.list_wifi, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'add'");
    target.mBtnAdd = finder.castView(view, R.id.btn_add, "field 'mBtnAdd'", Button.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Clicks are debounced, so add() runs once for a double tap within one frame.
        target.add();
      }
    });
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mBtnAdd = null;
    target.mText = null;

    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
