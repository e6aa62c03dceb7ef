/*
 * Binds the views of a ProductInstallationChoiceActivity layout to its fields and connects the
 * done, store and close buttons to the matching methods, then reverses all of this in unbind.
 * Views with click handlers are also kept in fields of this class, so their listeners can be
 * removed later. The close button is optional, and the rest of the code allows it to be missing.
 */
package com.galtalor.android.buzz.activity.installation;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class ProductInstallationChoiceActivity_ViewBinding<T extends ProductInstallationChoiceActivity> implements Unbinder {
  protected T target;

  private View doneView;

  private View storeView;

  private View closeView;

  public ProductInstallationChoiceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A required view missing from the layout makes the lookup fail, and the description names the
    // field in that error.
    target.mListDevice = finder.findRequiredViewAsType(source, R.id.list_device, "field 'mListDevice'", RecyclerView.class);
    target.mSwipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mChoiceList = finder.findRequiredViewAsType(source, R.id.installation_choice, "field 'mChoiceList'", ViewGroup.class);
    View view;
    // The view is fetched untyped and then cast, so the same View can keep the listener while the
    // field gets the AppCompatButton type.
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mButtonDone'");
    target.mButtonDone = finder.castView(view, R.id.btn_done, "field 'mButtonDone'", AppCompatButton.class);
    doneView = view;
    // A debouncing listener lets rapid repeated taps call the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_store, "field 'mButtonStore'");
    target.mButtonStore = finder.castView(view, R.id.btn_store, "field 'mButtonStore'", AppCompatButton.class);
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.store();
      }
    });
    target.mInstallAio = finder.findRequiredViewAsType(source, R.id.btn_install_aio, "field 'mInstallAio'", ViewGroup.class);
    target.mInstallMha = finder.findRequiredViewAsType(source, R.id.btn_install_home_alarm, "field 'mInstallMha'", ViewGroup.class);
    target.mInstallMsc = finder.findRequiredViewAsType(source, R.id.btn_install_security_camera, "field 'mInstallMsc'", ViewGroup.class);
    // btn_close may be absent from the layout; then closeView stays null and no close handler
    // exists.
    view = finder.findOptionalView(source, R.id.btn_close);
    if (view != null) {
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.close();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Works on a local copy of the target and fails if unbind was already called.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity release its views.
    target.mListDevice = null;
    target.mSwipeRefresh = null;
    target.mChoiceList = null;
    target.mButtonDone = null;
    target.mButtonStore = null;
    target.mInstallAio = null;
    target.mInstallMha = null;
    target.mInstallMsc = null;

    // Clearing the listeners drops the click handlers' hold on the activity.
    doneView.setOnClickListener(null);
    doneView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    // The null check matches the optional lookup in the constructor.
    if (closeView != null) {
      closeView.setOnClickListener(null);
      closeView = null;
    }

    this.target = null;
  }
}
