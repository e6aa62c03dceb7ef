/*
 * Shows an information screen made of four text resources joined by blank lines. A tutorial button
 * appears only when HelpFragment.shouldDisplayTutorials allows it, and the app version is read
 * from the package manager. The tutorial button sets HelpFragment's static path before starting
 * TutorialMHAActivity, and the close button goes back.
 */
package com.galtalor.android.buzz.startup.old.signin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.activity.dashboard.help.HelpFragment;
import com.galtalor.android.buzz.activity.tutorials.TutorialMHAActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class MoreInformationActivity extends GaltalorActivity {

    @BindView(R.id.txt_version)
    TextView mTextVersion;

    @BindView(R.id.txt_text)
    TextView mTxtText;

    @BindView(R.id.btn_tuto)
    Button mTutoButton;


    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_galtalor_more_information);

        ToolbarHelper.setToolbar(this);
        // The toolbar and its close component are set up before ButterKnife.bind, so any view they
        // add exists when binding runs.
        ToolbarHelper.addComponent(this, R.layout.toolbar_close);


        ButterKnife.bind(this);

        String text = getString(R.string.ID_006_txt_moreinfo_1) + "\n\n";
        text += getString(R.string.ID_006_txt_moreinfo_2) + "\n\n";
        text += getString(R.string.ID_006_txt_moreinfo_3) + "\n\n";
        text += getString(R.string.ID_006_txt_moreinfo_4);

        mTxtText.setText(text);

        if (HelpFragment.shouldDisplayTutorials(this)) {
            mTutoButton.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, frees the button's space in the layout.
            mTutoButton.setVisibility(View.GONE);
        }

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);

            // The versioning string is formatted with the version name and with the version code
            // as text.
            String version = getString(R.string.versioning, pInfo.versionName, String.valueOf(pInfo.versionCode));

            String text2 = version + " - 27";
            mTextVersion.setText(text2);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version line is left blank instead of
            // failing.
            mTextVersion.setText("");
        }
    }

    @Override
    protected boolean shouldNeedValidSession() {
        return false;
    }

    @OnClick(R.id.btn_tuto)
    public void launchTutorials() {
        // HelpFragment.currentPath is a static field reachable beyond this screen, and it is set
        // before the tutorial starts.
        HelpFragment.currentPath = HelpFragment.TutorialPath.MHAandVideoPlayerPath;
        Intent i = new Intent(this, TutorialMHAActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.btn_preview)
    public void close() {
        // Bound to btn_preview; it only goes back.
        onBackPressedSafe();
    }
}
