/*
 * The constructor looks up required views from the source, stores them in HelpFragment's fields,
 * and attaches click listeners that call launchTutorials, advices and help. It keeps the three
 * button views so unbind can detach those listeners. unbind clears the fragment's fields and its
 * own references, and can succeed only once: after that, target is null and a second call throws
 * IllegalStateException.
 */
package com.galtalor.android.buzz.activity.dashboard.help;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galtalor.android.buzz.R;

/** Binds HelpFragment's views and click listeners, and clears them on unbind. */
public class HelpFragment_ViewBinding<T extends HelpFragment> implements Unbinder {
  protected T target;

  private View tutorialButtonView;

  private View advicesButtonView;

  private View helpButtonView;

  public HelpFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTextVersion = finder.findRequiredViewAsType(source, R.id.txt_version, "field 'mTextVersion'", TextView.class);
    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    // btn_tuto is looked up once and then cast, because the same view serves both the
    // mTutorialButton field and the launchTutorials click handler.
    view = finder.findRequiredView(source, R.id.btn_tuto, "field 'mTutorialButton' and method 'launchTutorials'");
    target.mTutorialButton = finder.castView(view, R.id.btn_tuto, "field 'mTutorialButton'", Button.class);
    tutorialButtonView = view;
    // A debouncing listener suppresses rapid repeat clicks, so a quick double tap does not open
    // two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchTutorials();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_advices, "method 'advices'");
    advicesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advices();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_help, "method 'help'");
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  public void unbind() {
    // This guard makes a second unbind fail loudly instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextVersion = null;
    target.mIcon = null;
    target.mTutorialButton = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the fragment.
    tutorialButtonView.setOnClickListener(null);
    tutorialButtonView = null;
    advicesButtonView.setOnClickListener(null);
    advicesButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;

    target = null;
  }
}
