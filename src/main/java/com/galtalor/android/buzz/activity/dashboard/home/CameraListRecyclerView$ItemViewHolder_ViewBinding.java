/*
 * Fills a camera list row holder with its nine views: title and subtitle text, camera and play
 * images, a progress wheel, three containers (main, offline, privacy) and a motion detection icon.
 * Every lookup is required and cast to its declared type. A row layout that lacks any of these
 * ids, or holds a different widget class under one, fails binding with an IllegalStateException
 * naming the field. unbind nulls all nine fields and the target, and may run only once per
 * binding.
 */
package com.galtalor.android.buzz.activity.dashboard.home;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class CameraListRecyclerView$ItemViewHolder_ViewBinding<T extends CameraListRecyclerView.ItemViewHolder> implements Unbinder {
  protected T target;

  public CameraListRecyclerView$ItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
    target.sub_title = finder.findRequiredViewAsType(source, R.id.text_subtitle, "field 'sub_title'", TextView.class);
    target.pic_camera = finder.findRequiredViewAsType(source, R.id.pic_camera, "field 'pic_camera'", ImageView.class);
    target.pic_play = finder.findRequiredViewAsType(source, R.id.pic_play, "field 'pic_play'", ImageView.class);
    // ProgressWheel comes from the materialish progress library, so the layout must declare that
    // exact widget class at this id.
    target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressWheel.class);
    target.container = finder.findRequiredViewAsType(source, R.id.container_camera, "field 'container'", ViewGroup.class);
    target.container_offline = finder.findRequiredViewAsType(source, R.id.container_offline, "field 'container_offline'", ViewGroup.class);
    target.container_privacy = finder.findRequiredViewAsType(source, R.id.container_privacy, "field 'container_privacy'", ViewGroup.class);
    target.motion_detection = finder.findRequiredViewAsType(source, R.id.motion_detection_indicator, "field 'motion_detection'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The order of these assignments does not matter, since each one only drops a reference held
    // by the holder.
    target.title = null;
    target.sub_title = null;
    target.pic_camera = null;
    target.pic_play = null;
    target.progress = null;
    target.container = null;
    target.container_offline = null;
    target.container_privacy = null;
    target.motion_detection = null;

    this.target = null;
  }
}
