/*
 * Help dialog for the night mode screen, built on HelpCardDialog by supplying its layout,
 * help-link text and height scale.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.nightmode;

import android.content.Context;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog;

public class NightModeInfoDialog extends HelpCardDialog {
    @Override
    protected int getLayout() {
        return R.layout.dialog_night_mode_help;
    }

    @Override
    protected String getNeedHelpOpenView() {
        // Read through getContext(), so it depends on the Context given to the constructor.
        return getContext().getString(R.string.nightmode_popup_helplink);
    }

    public NightModeInfoDialog(Context aContext) {
        super(aContext);
    }

    @Override
    protected float getHeightScale() {
        return 0.9F;
    }
}
