/*
 * Binds EditUserFragment's form views: the photo, name, email, group, keyfob and community
 * selectors, the resend button and the trash button. Three views also receive debounced click
 * listeners, which call photo, resend and delete on the fragment. Every lookup is required, so the
 * layout must contain each id. unbind nulls all fourteen fields, detaches the three listeners and
 * clears the target, after which a second unbind throws.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class EditUserFragment_ViewBinding<T extends EditUserFragment> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so unbind can detach their click listeners.
   */
  private View containerPhotoView;
  private View btnResendView;
  private View containerTrashView;

  public EditUserFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The photo container is both a field and a click target. It is looked up once, cast to
    // ViewGroup, and tapping it calls photo().
    view = finder.findRequiredView(source, R.id.container_photo, "field 'mContainerPhoto' and method 'photo'");
    target.mContainerPhoto = finder.castView(view, R.id.container_photo, "field 'mContainerPhoto'", ViewGroup.class);
    containerPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo();
      }
    });
    target.mPic = finder.findRequiredViewAsType(source, R.id.pic_user, "field 'mPic'", ImageView.class);
    target.mTxtPhotoLabel = finder.findRequiredViewAsType(source, R.id.text_photo_label, "field 'mTxtPhotoLabel'", TextView.class);
    target.mContainerEmail = finder.findRequiredViewAsType(source, R.id.container_email, "field 'mContainerEmail'", ViewGroup.class);
    target.mEditEmail = finder.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
    target.mSpinnerGroup = finder.findRequiredViewAsType(source, R.id.spinner_group, "field 'mSpinnerGroup'", Spinner.class);
    target.mContainerGroup = finder.findRequiredViewAsType(source, R.id.container_group, "field 'mContainerGroup'", ViewGroup.class);
    target.mSpinnerKeyfob = finder.findRequiredViewAsType(source, R.id.spinner_keyfob, "field 'mSpinnerKeyfob'", Spinner.class);
    target.mContainerKeyfob = finder.findRequiredViewAsType(source, R.id.container_keyfob, "field 'mContainerKeyfob'", ViewGroup.class);
    target.mSpinnerCommunity = finder.findRequiredViewAsType(source, R.id.spinner_community, "field 'mSpinnerCommunity'", Spinner.class);
    target.mContainerCommunity = finder.findRequiredViewAsType(source, R.id.container_community, "field 'mContainerCommunity'", ViewGroup.class);
    // The resend button is cast to Button for the field, and its clicks call resend().
    view = finder.findRequiredView(source, R.id.btn_resend, "field 'mBtnSendInvit' and method 'resend'");
    target.mBtnSendInvit = finder.castView(view, R.id.btn_resend, "field 'mBtnSendInvit'", Button.class);
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resend();
      }
    });
    // The trash container is cast to FrameLayout, and tapping it calls delete().
    view = finder.findRequiredView(source, R.id.container_trash, "field 'mContainerTrash' and method 'delete'");
    target.mContainerTrash = finder.castView(view, R.id.container_trash, "field 'mContainerTrash'", FrameLayout.class);
    containerTrashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means the bindings were already released, so repeated unbinds fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainerPhoto = null;
    target.mPic = null;
    target.mTxtPhotoLabel = null;
    target.mContainerEmail = null;
    target.mEditEmail = null;
    target.mSpinnerGroup = null;
    target.mContainerGroup = null;
    target.mSpinnerKeyfob = null;
    target.mContainerKeyfob = null;
    target.mSpinnerCommunity = null;
    target.mContainerCommunity = null;
    target.mBtnSendInvit = null;
    target.mContainerTrash = null;
    target.mEditName = null;

    // The listeners capture the target, so detaching them before dropping the views releases the
    // fragment.
    containerPhotoView.setOnClickListener(null);
    containerPhotoView = null;
    btnResendView.setOnClickListener(null);
    btnResendView = null;
    containerTrashView.setOnClickListener(null);
    containerTrashView = null;

    this.target = null;
  }
}
