/*
 * Binds the owner home screen. It sets a users list, a protection pie, circle and pie progress
 * widgets and the global testing attention container, all as required lookups. It also routes a
 * debounced tap on globaltesting_click to globaltesting. The container and the tap target use
 * different ids, so they can be separate views.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.PieCircleProgressWidget;
import com.galtalor.android.buzz.common.widget.PieProgressWidget;
import com.galtalor.android.buzz.common.widget.ProtectPieWidget;
import com.galtalor.android.buzz.common.widget.UsersListWidget;

public class MHAOwnerFragment_ViewBinding<T extends MHAOwnerFragment> extends AbstractHomeFragment_ViewBinding<T> {
  /**
   * Held only so unbind can remove the listener. This field is private to this subclass and
   * separate from anything the parent keeps.
   */
  private View globaltestingView;

  public MHAOwnerFragment_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    target.mUsersList = finder.findRequiredViewAsType(source, R.id.userslist, "field 'mUsersList'", UsersListWidget.class);
    target.mProtectPie = finder.findRequiredViewAsType(source, R.id.protect_pie, "field 'mProtectPie'", ProtectPieWidget.class);
    target.mCircleProgress = finder.findRequiredViewAsType(source, R.id.progress_circle, "field 'mCircleProgress'", PieCircleProgressWidget.class);
    target.mProgressPie = finder.findRequiredViewAsType(source, R.id.progress_pie, "field 'mProgressPie'", PieProgressWidget.class);
    target.mContainerGlobalTesting = finder.findRequiredViewAsType(source, R.id.container_globaltesting_attention, "field 'mContainerGlobalTesting'", ViewGroup.class);
    View view;
    view = finder.findRequiredView(source, R.id.globaltesting_click, "method 'globaltesting'");
    globaltestingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.globaltesting();
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind, which clears this.target and throws if bindings were already
    // cleared, so a second call never reaches the lines below.
    T target = this.target;

    super.unbind();

    target.mUsersList = null;
    target.mProtectPie = null;
    target.mCircleProgress = null;
    target.mProgressPie = null;
    target.mContainerGlobalTesting = null;

    globaltestingView.setOnClickListener(null);
    globaltestingView = null;
  }
}
