/*
 * The label comes from CurrentSession only when refresh() is called. The widget does not watch the
 * session, so callers must call refresh after the current site changes. The click handler needs
 * the view's context to be a GaltalorActivity, through which it opens or closes the sites
 * fragment.
 */
package com.galtalor.android.buzz.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.SitesFragment;
import com.galtalor.android.buzz.core.session.CurrentSession;

/**
 * Toolbar title showing the current site's label. Tapping it opens the sites list (SitesFragment)
 * from the top; tapping it again while that list is shown closes it.
 */
public class SiteChooserWidget extends TextView implements View.OnClickListener {

    public SiteChooserWidget(Context context) {
        super(context);
        init();
    }

    public SiteChooserWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SiteChooserWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // One line with an ellipsis at the end, so a long site label fits the toolbar.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    /**
     * Shows the label of the current site, or nothing when there is none.
     */
    public void refresh() {
        setText(CurrentSession.hasCurrentSite() ? CurrentSession.getCurrentSite().label : "");
    }

    @Override
    public void onClick(View v) {
        // If the context is not a GaltalorActivity, for example a wrapping context, the click has
        // no effect.
        if (!(getContext() instanceof GaltalorActivity)) {
            return;
        }
        GaltalorActivity activity = (GaltalorActivity) getContext();
        if (activity.getCurrentFragment() instanceof SitesFragment) {
            // Closes the list through the activity's back handling rather than by swapping
            // fragments itself.
            activity.onBackPressed();
        } else {
            activity.changeFragmentFromTop(new SitesFragment());
        }
    }
}
