/*
 * Configures a HelpCardDialog for the MFA help card by overriding its hooks: a dedicated layout, a
 * help-centre URL string resource for the need-help action, and a height scale of 0.95.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.myfoxaround;

import android.content.Context;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog;

public class MFAInfoDialog extends HelpCardDialog {

    public MFAInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_mfa_help;
    }

    @Override
    protected String getNeedHelpOpenView() {
        return getContext().getString(R.string.mfa_info_help_center_url);
    }

    @Override
    protected float getHeightScale() {
        return 0.95f;
    }
}
