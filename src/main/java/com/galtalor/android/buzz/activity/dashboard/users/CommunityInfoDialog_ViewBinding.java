/*
 * Binds CommunityInfoDialog's views. The superclass binding fills the HelpCardDialog fields first,
 * and then the neighbors container is looked up by id. unbind releases the parent bindings before
 * clearing this class's own field.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.widget.LinearLayout;

import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog_ViewBinding;

public class CommunityInfoDialog_ViewBinding<T extends CommunityInfoDialog> extends HelpCardDialog_ViewBinding<T> {
  public CommunityInfoDialog_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    // This must be a required lookup because setUiBeforShow dereferences the container without a
    // null check.
    target.mNeighborsContainer = finder.findRequiredViewAsType(source, R.id.neighbors_container, "field 'mNeighborsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind() because the parent binding may clear its own
    // reference to it.
    T target = this.target;

    super.unbind();

    target.mNeighborsContainer = null;
  }
}
