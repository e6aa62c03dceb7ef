/*
 * Diagnosis step that asks the user to reassemble the plug and shows a socket picture chosen from
 * the current site's country. The caller sets the shouldGoBack flag before the fragment is shown,
 * and it changes how the step leaves. When true, close goes through the activity's safe back
 * handling and user back requests are honoured; when false, close uses the base behaviour. Retry
 * always goes back, and quit asks the activity to confirm cancellation.
 */
package com.galtalor.android.buzz.activity.installation.plug.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.core.session.CurrentSession;

@SuppressWarnings("FieldCanBeLocal")
public class StepDiagReAssemblePlugFragment extends AbstractInstallationFragment {
    /**
     * StepDiagRebootPlugFragment sets this to true before showing this step, so the step behaves
     * like a page reached by going back.
     */
    public boolean shouldGoBack = false;

    public StepDiagReAssemblePlugFragment() {
    }

    @BindView(R.id.socket_type)
    ImageView mSocketImg;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_plug_plug_assembly, container, false);
        ButterKnife.bind(this, v);
        setUpCloseToolbar();
        String country = CurrentSession.getCurrentSite().country;

        // A switch on a String throws NullPointerException if the site has no country. UK and GB
        // map to prise_uk and CA and US map to prise_us. Any other code, for example FR or DE,
        // falls back to prise_fr.
        switch (country) {
            case "UK":
            case "GB":
                mSocketImg.setImageDrawable(getResources().getDrawable(R.drawable.prise_uk));
                break;
            case "CA":
            case "US":
                mSocketImg.setImageDrawable(getResources().getDrawable(R.drawable.prise_us));
                break;
            default:
                mSocketImg.setImageDrawable(getResources().getDrawable(R.drawable.prise_fr));
                break;
        }

        return v;
    }

    @Override
    protected void button_close() {
        // The flag is read at click time, so it must be set before the user can press close.
        if (shouldGoBack) {
            getGaltalorActivity().onBackPressedSafe();
        } else {
            super.button_close();
        }
    }

    @OnClick(R.id.button_plug_retry)
    public void button_retry() {
        getGaltalorActivity().onBackPressedSafe();
    }

    @OnClick(R.id.button_plug_no)
    public void button_quit() {
        getInstallationActivity().userCancelConfirmation();
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return shouldGoBack;
    }
}
