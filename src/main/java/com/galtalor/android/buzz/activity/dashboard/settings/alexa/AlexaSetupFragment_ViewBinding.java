/*
 * Fills the fragment's three text fields from the source view and attaches a debounced click
 * listener on btn_alexa that calls launchApp. unbind reverses this by nulling the fields,
 * detaching the listener and clearing the held target.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

public class AlexaSetupFragment_ViewBinding<T extends AlexaSetupFragment>
  implements Unbinder
{
  protected T target;
  private View alexaButton;
  
  public AlexaSetupFragment_ViewBinding(final T target, Finder finder, Object source)
  {
    this.target = target;
    // Each required lookup fails, naming the quoted field, if the id is missing or the view is not
    // a TextView.
    target.txt1 = finder.findRequiredViewAsType(source, R.id.text1, "field 'txt1'", TextView.class);
    target.txt2 = finder.findRequiredViewAsType(source, R.id.text2, "field 'txt2'", TextView.class);
    target.txt3 = finder.findRequiredViewAsType(source, R.id.text3, "field 'txt3'", TextView.class);
    View view = finder.findRequiredView(source, R.id.btn_alexa, "method 'launchApp'");
    this.alexaButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.launchApp();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    // target is cleared last, so a second unbind finds null and throws before touching anything.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    this.alexaButton.setOnClickListener(null);
    this.alexaButton = null;
    this.target = null;
  }
}
