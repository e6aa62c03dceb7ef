/*
 * Shows one page of placement advice, either the wall or the furniture variant, chosen by an
 * argument. getInstance stores that choice in the fragment arguments, and onCreateView reads it to
 * pick the layout. onCreateView also hides the next button unless the host activity asks for it,
 * and swaps in other pictures and texts for locales not using the metric system. Pressing next
 * ends the host activity with RESULT_NEXT.
 */
package com.galtalor.android.buzz.activity.installation.advice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.core.utils.LocaleUtils;

public class InstallationAdviceFragmentTab extends GaltalorFragment
{
    @BindView(R.id.btn_next)
    Button mButton;

    @BindView(R.id.pic1)
    ImageView mPic1;

    @BindView(R.id.pic2)
    ImageView mPic2;

    @BindView(R.id.text1)
    TextView mTxt1;

    @BindView(R.id.text2)
    TextView mTxt2;

    private boolean furnitureContent = false;

    public static InstallationAdviceFragmentTab getInstance(boolean furniture)
    {
        Bundle bundle = new Bundle();
        // Stored in the arguments, so the choice survives the fragment being recreated by the
        // pager or the system.
        bundle.putBoolean("furniture", furniture);

        InstallationAdviceFragmentTab installationAdviceFragmentTab = new InstallationAdviceFragmentTab();
        installationAdviceFragmentTab.setArguments(bundle);

        return installationAdviceFragmentTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        if (getArguments() != null) {
            // Without arguments, furnitureContent stays false and the wall layout is used.
            furnitureContent = getArguments().getBoolean("furniture", false);
        }

        View v = inflater.inflate(furnitureContent ? R.layout.fragment_install_advice_furniture : R.layout.fragment_install_advice_wall, container, false);

        ButterKnife.bind(this, v);

        // Relies on the host being InstallationAdviceActivity; see getAdviceActivity.
        if (!getAdviceActivity().getShowNextFlag()) {
            mButton.setVisibility(View.GONE);
        }

        if (!LocaleUtils.isUsingMetricSystem()) {

            // Both variants set the same first picture and text; only the second pair differs,
            // with advice picture 09 for furniture and 08 for wall.
            if (furnitureContent) {
                mPic1.setImageDrawable(getResources().getDrawable(R.drawable.ic_pir_advice_06));
                mTxt1.setText(R.string.pir_advices_wall_illus1_us);
                mPic2.setImageDrawable(getResources().getDrawable(R.drawable.ic_pir_advice_09));
                mTxt2.setText(R.string.pir_advices_furniture_illus1_us);
            } else {
                mPic1.setImageDrawable(getResources().getDrawable(R.drawable.ic_pir_advice_06));
                mTxt1.setText(R.string.pir_advices_wall_illus1_us);
                mPic2.setImageDrawable(getResources().getDrawable(R.drawable.ic_pir_advice_08));
                mTxt2.setText(R.string.pir_advices_wall_illus3_us);
            }
        }

        return v;
    }

    @OnClick(R.id.btn_next)
    public void close()
    {
        // The result is set before finish so the caller's onActivityResult receives RESULT_NEXT.
        getActivity().setResult(InstallationAdviceActivity.RESULT_NEXT);
        getActivity().finish();
    }

    private InstallationAdviceActivity getAdviceActivity()
    {
        // Unchecked cast: hosting this fragment in any other activity throws ClassCastException.
        return (InstallationAdviceActivity) getActivity();
    }
}
