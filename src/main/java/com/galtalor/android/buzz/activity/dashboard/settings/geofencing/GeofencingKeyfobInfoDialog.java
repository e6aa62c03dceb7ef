/*
 * Keyfob help dialog whose link and texts depend on hasFob. True selects the detection help URL,
 * the more-badges text and one title; false selects the badge URL, the store text and another
 * title. The title view is bound by GeofencingKeyfobInfoDialog_ViewBinding.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog;

public class GeofencingKeyfobInfoDialog extends HelpCardDialog {

    private boolean hasFob;
    @BindView(R.id.geo_fob_title)
    TextView mTitle;

    public GeofencingKeyfobInfoDialog(Context context, boolean hasFob) {
        super(context);
        this.hasFob = hasFob;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_geofencing_keyfob_help;
    }

    @Override
    protected String getNeedHelpOpenView() {
        return hasFob ? getContext().getString(R.string.Mdetection_info_help_center_url) : getContext().getString(R.string.geo_badgemkg_url);
    }

    /**
     * mTitle and the inherited mTxtNeedHelp must already be bound here; the base version is called
     * only after both texts are set.
     */
    @Override
    public void setUiBeforShow() {
        if (hasFob) {
            mTxtNeedHelp.setText(R.string.geo_mha_pasbadge_popupmorebadges);
            mTitle.setText(R.string.geo_msc_popup_title);
        } else {
            mTxtNeedHelp.setText(R.string.geo_mha_pasbadge_popupstore);
            mTitle.setText(R.string.geo_mha_pasbadge_popuptitle2);
        }
        super.setUiBeforShow();
    }


}
