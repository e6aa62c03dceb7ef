/*
 * Fills an ItemDevice.ViewHolder's view fields by id from the source and resolves its color fields
 * against the context's resources and theme, then clears the view fields again on unbind. The
 * constructor does every lookup at once, so every id listed here must exist in the row layout. The
 * binding keeps the target until unbind, which may be called only once.
 */
package com.galtalor.android.buzz.activity.dashboard.globaltesting;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ItemDevice$ViewHolder_ViewBinding<T extends ItemDevice.ViewHolder> implements Unbinder {
  protected T target;

  public ItemDevice$ViewHolder_ViewBinding(T target, Finder finder, Object source,
      Resources res, Resources.Theme theme) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.pic = finder.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.label = finder.findRequiredViewAsType(source, R.id.text, "field 'label'", TextView.class);
    target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressWheel.class);
    target.pic_status = finder.findRequiredViewAsType(source, R.id.pic_status, "field 'pic_status'", ImageView.class);
    target.pic_chevron = finder.findRequiredViewAsType(source, R.id.pic_chevron, "field 'pic_chevron'", ImageView.class);
    target.container_status = finder.findRequiredViewAsType(source, R.id.container_status, "field 'container_status'", ViewGroup.class);
    target.pic_red_indicator = finder.findRequiredViewAsType(source, R.id.pic_red_indicator, "field 'pic_red_indicator'", ImageView.class);
    target.text_status = finder.findRequiredViewAsType(source, R.id.text_status, "field 'text_status'", TextView.class);
    target.grey_overlay = finder.findRequiredView(source, R.id.grey_overlay, "field 'grey_overlay'");

    // Colors are plain ints resolved once here; unbind does not reset them because they hold no
    // view reference.
    target.color_red = Utils.getColor(res, theme, R.color.red);
    target.color_black = Utils.getColor(res, theme, R.color.black);
    target.color_white = Utils.getColor(res, theme, R.color.white);
    target.color_grey_alpha = Utils.getColor(res, theme, R.color.grey_alpha);
    target.color_grey = Utils.getColor(res, theme, R.color.grey);
    target.color_cyan = Utils.getColor(res, theme, R.color.cyan);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pic = null;
    target.label = null;
    target.progress = null;
    target.pic_status = null;
    target.pic_chevron = null;
    target.container_status = null;
    target.pic_red_indicator = null;
    target.text_status = null;
    target.grey_overlay = null;

    // Nulling target marks this binding as cleared.
    this.target = null;
  }
}
