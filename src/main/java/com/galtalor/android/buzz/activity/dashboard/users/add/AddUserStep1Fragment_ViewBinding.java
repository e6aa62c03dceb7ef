/*
 * Binds the first add-user step: the owner, kid, guest, family and neighbor views each call the
 * fragment method of the same name when tapped. Every lookup here is optional, so a layout may
 * leave out any of these views. A missing one just gets no handler, and unbind skips it.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AddUserStep1Fragment_ViewBinding<T extends AddUserStep1Fragment> implements Unbinder {
  protected T target;

  private View ownerView;

  private View kidView;

  private View guestView;

  private View familyView;

  private View neighborView;

  public AddUserStep1Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Optional, so mOwnerDesc stays null when the layout has no owner_desc view.
    target.mOwnerDesc = finder.findOptionalViewAsType(source, R.id.owner_desc, "field 'mOwnerDesc'", TextView.class);
    View view;
    // findOptionalView takes no description, as a missing view is not an error here.
    view = finder.findOptionalView(source, R.id.owner);
    // Only a found view gets a listener and is remembered; otherwise ownerView stays null.
    if (view != null) {
      ownerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.owner();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.kid);
    if (view != null) {
      kidView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.kid();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.guest);
    if (view != null) {
      guestView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.guest();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.family);
    if (view != null) {
      familyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.family();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.neighbor);
    if (view != null) {
      neighborView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.neighbor();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws even when no view was found, because the guard looks only at target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOwnerDesc = null;

    // These null checks mirror the optional lookups: a view absent at bind time has no listener to
    // detach.
    if (ownerView != null) {
      ownerView.setOnClickListener(null);
      ownerView = null;
    }
    if (kidView != null) {
      kidView.setOnClickListener(null);
      kidView = null;
    }
    if (guestView != null) {
      guestView.setOnClickListener(null);
      guestView = null;
    }
    if (familyView != null) {
      familyView.setOnClickListener(null);
      familyView = null;
    }
    if (neighborView != null) {
      neighborView.setOnClickListener(null);
      neighborView = null;
    }

    this.target = null;
  }
}
