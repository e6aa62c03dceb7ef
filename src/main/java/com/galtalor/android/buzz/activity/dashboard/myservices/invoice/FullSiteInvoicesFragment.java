/*
 * Shows the invoice list of the parent fragment for a single site, then resets the handed-over
 * data once the view has been built.
 */
package com.galtalor.android.buzz.activity.dashboard.myservices.invoice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.galtalor.android.buzz.core.dao.User;

/**
 * All the invoices of one site, handed over through prepareFragmentData. The hand-over is used up
 * here, so the list it was opened from shows all sites again on return.
 */
public class FullSiteInvoicesFragment extends InvoicesFragment {

    @Override
    protected void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState, @NonNull User sessionUser) {
        super.onViewCreatedSafe(view, savedInstanceState, sessionUser);
        // Placed after super, so the view is set up before the hand-over is reset.
        prepareFragmentData(null, null);
    }
}
