/*
 * Shows the users help card through HelpCardDialog, using the layout and the FAQ string supplied
 * here. In mscOnly mode, setUiBeforShow swaps in a different admin explanation and hides the kid
 * and guest sections after the base class prepares the UI.
 */
package com.galtalor.android.buzz.activity.dashboard.users;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog;

public class UsersInfoDialog extends HelpCardDialog {
    /**
     * Fixed at construction and read only in setUiBeforShow.
     */
    private boolean mscOnly;
    @BindView(R.id.owner_explain)
    TextView mAdminExplain;
    @BindView(R.id.kid_container)
    LinearLayout mKidContainer;
    @BindView(R.id.guest_container)
    LinearLayout mGuestContainer;

    public UsersInfoDialog(Context context, boolean mscOnly)
    {
        super(context);
        this.mscOnly = mscOnly;
    }

    @Override
    protected int getLayout()
    {
        return R.layout.dialog_users_help;
    }

    @Override
    protected String getNeedHelpOpenView()
    {
        return getContext().getString(R.string.settings_users_faq);
    }

    @Override
    public void setUiBeforShow()
    {
        super.setUiBeforShow();


        // All three bound views are changed together, so every one must be present in the
        // dialog_users_help layout.
        if (mscOnly)
        {
            mAdminExplain.setText(R.string.MU_011_Explanation_admin_MSC);
            mKidContainer.setVisibility(View.GONE);
            mGuestContainer.setVisibility(View.GONE);

        }
    }
}
