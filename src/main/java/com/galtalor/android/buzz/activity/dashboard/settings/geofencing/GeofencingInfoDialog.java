/*
 * Help dialog for geofencing that gives its base HelpCardDialog the geofencing help layout and a
 * help-center URL taken from string resources.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.geofencing;

import android.content.Context;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.common.widget.HelpCardDialog;

public class GeofencingInfoDialog extends HelpCardDialog {


    public GeofencingInfoDialog(Context context, boolean hasLink, boolean hasFob) {
        super(context);

    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_geofencing_help;
    }

    @Override
    protected String getNeedHelpOpenView() {
        // The URL is read through the dialog's context each time this is called.
        return getContext().getString(R.string.geo_info_help_center_url);
    }

}
