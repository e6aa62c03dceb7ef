/*
 * Implements Butter Knife's ViewBinder by returning a new
 * ProductInstallationChoiceActivity_ViewBinding for the given target, finder and source. It holds
 * no state of its own.
 */
package com.galtalor.android.buzz.activity.installation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductInstallationChoiceActivity_ViewBinder implements ViewBinder<ProductInstallationChoiceActivity> {
  @Override
  public Unbinder bind(Finder finder, ProductInstallationChoiceActivity target, Object source) {
    return new ProductInstallationChoiceActivity_ViewBinding<>(target, finder, source);
  }
}
