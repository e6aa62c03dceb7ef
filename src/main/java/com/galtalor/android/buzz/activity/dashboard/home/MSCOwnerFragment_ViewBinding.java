/*
 * Binds the owner camera home screen on top of the camera list binding. It adds the global testing
 * container, the protect switch row, and motion and privacy buttons each paired with a progress
 * wheel. It also adds a tap handler for global testing and five theme-resolved colours. The parent
 * constructor runs first, so its camera list, colour and strings are already set when these
 * lookups begin.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MSCOwnerFragment_ViewBinding<T extends MSCOwnerFragment> extends AbstractMSCFragment_ViewBinding<T> {
  /**
   * Kept so unbind can detach the listener it attached.
   */
  private View globaltestingView;

  public MSCOwnerFragment_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    super(target, finder, source, res, theme);

    target.mContainerGlobalTesting = finder.findRequiredViewAsType(source, R.id.container_globaltesting_attention, "field 'mContainerGlobalTesting'", ViewGroup.class);
    target.mProtectContainer = finder.findRequiredViewAsType(source, R.id.switch_protect_container, "field 'mProtectContainer'", LinearLayout.class);
    target.mMotionBtn = finder.findRequiredViewAsType(source, R.id.btn_motion, "field 'mMotionBtn'", ImageView.class);
    target.mMotionProgress = finder.findRequiredViewAsType(source, R.id.progress_motion, "field 'mMotionProgress'", ProgressWheel.class);
    target.mPrivacyBtn = finder.findRequiredViewAsType(source, R.id.btn_privacy, "field 'mPrivacyBtn'", ImageView.class);
    target.mPrivacyProgress = finder.findRequiredViewAsType(source, R.id.progress_privacy, "field 'mPrivacyProgress'", ProgressWheel.class);
    View view;
    view = finder.findRequiredView(source, R.id.globaltesting_click, "method 'globaltesting'");
    globaltestingView = view;
    // The tap target globaltesting_click differs from the container id. The listener reaches the
    // fragment through the final target captured by this constructor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.globaltesting();
      }
    });

    // Colours are resolved once with the theme given at bind time, so these fields do not follow
    // later theme changes.
    target.mColorGrey = Utils.getColor(res, theme, R.color.grey);
    target.mColorGreyDark = Utils.getColor(res, theme, R.color.grey_dark);
    target.mColorOrange = Utils.getColor(res, theme, R.color.orange);
    target.mColorOrangeDark = Utils.getColor(res, theme, R.color.orange_dark);
    target.mColorWhite = Utils.getColor(res, theme, R.color.white);
  }

  @Override
  public void unbind() {
    // Saved before super.unbind nulls this.target. The colour ints need no clearing.
    T target = this.target;

    super.unbind();

    target.mContainerGlobalTesting = null;
    target.mProtectContainer = null;
    target.mMotionBtn = null;
    target.mMotionProgress = null;
    target.mPrivacyBtn = null;
    target.mPrivacyProgress = null;

    globaltestingView.setOnClickListener(null);
    globaltestingView = null;
  }
}
