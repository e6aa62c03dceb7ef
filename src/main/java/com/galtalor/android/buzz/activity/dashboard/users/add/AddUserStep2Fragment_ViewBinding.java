/*
 * Binds the second add-user step. Twelve required views go into the fragment's fields: name and
 * email fields, keyfob and community spinners with their labels, the photo label and picture, and
 * a focusable container. Four required buttons are wired to importContacts(),
 * importContactsOptional(), add() and photo(). The buttons are not stored in the fragment; they
 * are held here so unbind can detach their listeners. unbind clears the fields first, then the
 * listeners, then the target.
 */
package com.galtalor.android.buzz.activity.dashboard.users.add;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AddUserStep2Fragment_ViewBinding<T extends AddUserStep2Fragment> implements Unbinder {
  protected T target;

  private View importContactsView;

  private View importContactsOptionalView;

  private View addView;

  private View photoView;

  public AddUserStep2Fragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup below is required: a layout missing any of these ids makes the constructor
    // throw before later views are bound.
    target.mFocusableContainer = finder.findRequiredViewAsType(source, R.id.container_clickable, "field 'mFocusableContainer'", LinearLayout.class);
    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    target.mSpinnerKeyfob = finder.findRequiredViewAsType(source, R.id.spinner_keyfob, "field 'mSpinnerKeyfob'", Spinner.class);
    target.mEmailContainer = finder.findRequiredViewAsType(source, R.id.edit_email_container, "field 'mEmailContainer'", ViewGroup.class);
    // Both email containers and both email fields are bound on every screen, so binding never
    // leaves either email field null.
    target.mEmailOptionalContainer = finder.findRequiredViewAsType(source, R.id.edit_email_optional_container, "field 'mEmailOptionalContainer'", ViewGroup.class);
    target.mEditEmail = finder.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
    target.mEditEmailOptional = finder.findRequiredViewAsType(source, R.id.edit_email_optional, "field 'mEditEmailOptional'", EditText.class);
    target.mLabelKeyfob = finder.findRequiredViewAsType(source, R.id.label_keyfob, "field 'mLabelKeyfob'", TextView.class);
    target.mLabelCommunity = finder.findRequiredViewAsType(source, R.id.label_community, "field 'mLabelCommunity'", TextView.class);
    target.mSpinnerCommunity = finder.findRequiredViewAsType(source, R.id.spinner_community, "field 'mSpinnerCommunity'", Spinner.class);
    target.mTxtPhotoLabel = finder.findRequiredViewAsType(source, R.id.text_photo_label, "field 'mTxtPhotoLabel'", TextView.class);
    target.mPic = finder.findRequiredViewAsType(source, R.id.pic_user, "field 'mPic'", ImageView.class);
    View view;
    // This button has no fragment field, so the view is kept in importContactsView for unbind.
    view = finder.findRequiredView(source, R.id.btn_import_contacts, "method 'importContacts'");
    importContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importContacts();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_import_contacts_optional, "method 'importContactsOptional'");
    importContactsOptionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importContactsOptional();
      }
    });
    // Debounced like the others, so a second tap on add before the first is handled does not call
    // add() twice.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'add'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_photo, "method 'photo'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than failing on the already-null button references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFocusableContainer = null;
    target.mEditName = null;
    target.mSpinnerKeyfob = null;
    target.mEmailContainer = null;
    target.mEmailOptionalContainer = null;
    target.mEditEmail = null;
    target.mEditEmailOptional = null;
    target.mLabelKeyfob = null;
    target.mLabelCommunity = null;
    target.mSpinnerCommunity = null;
    target.mTxtPhotoLabel = null;
    target.mPic = null;

    // Listeners are removed through the kept views, since the buttons have no fragment fields to
    // reach them by.
    importContactsView.setOnClickListener(null);
    importContactsView = null;
    importContactsOptionalView.setOnClickListener(null);
    importContactsOptionalView = null;
    addView.setOnClickListener(null);
    addView = null;
    photoView.setOnClickListener(null);
    photoView = null;

    // Nulling target last makes any later unbind call hit the guard.
    this.target = null;
  }
}
