/*
 * Shows the community help card through HelpCardDialog, which uses the layout and the FAQ string
 * supplied here. After the base class prepares the UI in setUiBeforShow, a dialog built with
 * mscOnly true hides the neighbors section.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog;

public class CommunityInfoDialog extends HelpCardDialog
{
    /**
     * Fixed at construction. CommunityListFragment passes true for a site that has a camera but no
     * box.
     */
    private boolean mscOnly;
    @BindView(R.id.neighbors_container)
    LinearLayout mNeighborsContainer;

    public CommunityInfoDialog(Context context, boolean mscOnly)
    {
        super(context);
        this.mscOnly = mscOnly;
    }

    @Override
    protected int getLayout()
    {
        return R.layout.dialog_community_help;
    }

    @Override
    protected String getNeedHelpOpenView()
    {
        return getContext().getString(R.string.settings_community_faq);
    }

    @Override
    public void setUiBeforShow()
    {
        super.setUiBeforShow();
        // The neighbors container is read here, so the view binding must already have run when
        // setUiBeforShow is called.
        if (mscOnly)
        {
            mNeighborsContainer.setVisibility(View.GONE);
        }
    }
}
