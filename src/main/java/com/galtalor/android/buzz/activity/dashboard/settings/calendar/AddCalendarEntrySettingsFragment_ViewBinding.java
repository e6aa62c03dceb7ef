/*
 * Connects the fragment's layout to its fields and handlers. The constructor looks up each
 * required view in source and assigns the seven day images, both spinners and the trash container.
 * It then attaches a touch listener to the hour spinner and a click listener to the trash
 * container, and keeps references to those two views. unbind reverses all of this.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.calendar;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AddCalendarEntrySettingsFragment_ViewBinding<T extends AddCalendarEntrySettingsFragment>
  implements Unbinder
{
  protected T target;
  private View viewContainerTrash;
  private View viewSpinnerHour;
  
  public AddCalendarEntrySettingsFragment_ViewBinding(final T target, Finder finder, Object source)
  {
    this.target = target;
    target.img1 = finder.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = finder.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = finder.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.img4 = finder.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
    target.img5 = finder.findRequiredViewAsType(source, R.id.img5, "field 'img5'", ImageView.class);
    target.img6 = finder.findRequiredViewAsType(source, R.id.img6, "field 'img6'", ImageView.class);
    target.img7 = finder.findRequiredViewAsType(source, R.id.img7, "field 'img7'", ImageView.class);
    target.mSecLevSpinner = finder.findRequiredViewAsType(source, R.id.spinner_seclev, "field 'mSecLevSpinner'", Spinner.class);
    // A single lookup serves both the field and the listener, so the same view instance is cast
    // into mHourSpinner and receives the touch handler.
    View view = finder.findRequiredView(source, R.id.spinner_hour, "field 'mHourSpinner' and method 'displayTimePicker'");
    target.mHourSpinner = finder.castView(view, R.id.spinner_hour, "field 'mHourSpinner'", Spinner.class);
    viewSpinnerHour = view;
    view.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event)
      {
        // displayTimePicker returns true on every path, so each touch is consumed and the spinner
        // never handles it itself or opens a dropdown.
        return target.displayTimePicker();
      }
    });
    View trashView = finder.findRequiredView(source, R.id.container_trash, "field 'mContainerTrash' and method 'deleteEntry'");
    target.mContainerTrash = finder.castView(trashView, R.id.container_trash, "field 'mContainerTrash'", FrameLayout.class);
    viewContainerTrash = trashView;
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a quick
    // double tap starts only one delete request.
    trashView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.deleteEntry();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    T target = this.target;
    // Unbinding twice is an error, because this.target is null after the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.img7 = null;
    target.mSecLevSpinner = null;
    target.mHourSpinner = null;
    target.mContainerTrash = null;
    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a fragment whose fields have been cleared.
    viewSpinnerHour.setOnTouchListener(null);
    viewSpinnerHour = null;
    viewContainerTrash.setOnClickListener(null);
    viewContainerTrash = null;
    this.target = null;
  }
}
