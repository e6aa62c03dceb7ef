/*
 * Binds the kid container, guest container and explanation text views of the users info dialog
 * onto its fields once the parent help card binding has run, and sets them back to null on unbind.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog_ViewBinding;

public class UsersInfoDialog_ViewBinding<T extends UsersInfoDialog> extends HelpCardDialog_ViewBinding<T> {
  public UsersInfoDialog_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType needs each id to exist in the source with the given type, so a
    // missing or mismatched view fails here rather than leaving the field null.
    target.mKidContainer = finder.findRequiredViewAsType(source, R.id.kid_container, "field 'mKidContainer'", LinearLayout.class);
    target.mGuestContainer = finder.findRequiredViewAsType(source, R.id.guest_container, "field 'mGuestContainer'", LinearLayout.class);
    target.mAdminExplain = finder.findRequiredViewAsType(source, R.id.owner_explain, "field 'mAdminExplain'", TextView.class);
  }

  @Override public void unbind() {
    // The target is copied into a local before super.unbind(), so these fields can still be
    // cleared if the parent clears its own reference.
    T target = this.target;

    super.unbind();

    target.mKidContainer = null;
    target.mGuestContainer = null;
    target.mAdminExplain = null;
  }
}
