/*
 * Binds the protection pie, circle progress and progress pie of MHAGuestKidFragment from its view
 * tree, on top of the parent binding, and clears all three fields again on unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.PieCircleProgressWidget;
import com.galtalor.android.buzz.common.widget.PieProgressWidget;
import com.galtalor.android.buzz.common.widget.ProtectPieWidget;

public class MHAGuestKidFragment_ViewBinding<T extends MHAGuestKidFragment> extends AbstractHomeFragment_ViewBinding<T> {
  public MHAGuestKidFragment_ViewBinding(T target, Finder finder, Object source) {
    // The parent binding runs first, then each lookup below fails with an exception naming the
    // quoted field if the view is missing or of the wrong type.
    super(target, finder, source);

    target.mProtectPie = finder.findRequiredViewAsType(source, R.id.protect_pie, "field 'mProtectPie'", ProtectPieWidget.class);
    target.mCircleProgress = finder.findRequiredViewAsType(source, R.id.progress_circle, "field 'mCircleProgress'", PieCircleProgressWidget.class);
    target.mProgressPie = finder.findRequiredViewAsType(source, R.id.progress_pie, "field 'mProgressPie'", PieProgressWidget.class);
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind() runs, so the three fields can still be nulled
    // after it.
    MHAGuestKidFragment target = this.target;

    super.unbind();

    target.mProtectPie = null;
    target.mCircleProgress = null;
    target.mProgressPie = null;
  }
}
