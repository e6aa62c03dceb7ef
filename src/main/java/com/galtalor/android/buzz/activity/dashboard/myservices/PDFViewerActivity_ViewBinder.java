/*
 * Factory that Butter Knife calls to create the binding for the PDF viewer activity and return it
 * as its Unbinder.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PDFViewerActivity_ViewBinder implements ViewBinder<PDFViewerActivity> {
    @Override
    public Unbinder bind(Finder finder, PDFViewerActivity target, Object source) {
        return new PDFViewerActivity_ViewBinding<>(target, finder, source);
    }
}
