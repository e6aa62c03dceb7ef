/*
 * Lets the user choose what kind of opening the tag goes on and stores the choice in the static
 * InstallTagActivity.sTagType. Step2StickTagFragment and Step3aOpenTagFragment read that field
 * later. The spinner starts on a "-" placeholder, and the next button stays invisible until a real
 * entry is picked. Pressing next then moves on to Step2StickTagFragment.
 */
package com.galtalor.android.buzz.activity.installation.tag.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.installation.AbstractInstallationFragment;
import com.galtalor.android.buzz.activity.installation.tag.InstallTagActivity;
import com.galtalor.android.buzz.common.widget.SpinnerArrayAdapter;

import java.util.ArrayList;

public class Step1SelectTagFragment extends AbstractInstallationFragment {

    @BindView(R.id.spinner_tag)
    Spinner mSpinnerTag;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.text)
    TextView mText;

    /*
    Setup
     */

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_install_tag_step1, container, false);
        ButterKnife.bind(this, v);
        setUpToolbar(true, false, true);
        setUpTagList();
        // Hidden at first because the spinner opens on the placeholder; only the selection
        // listener makes it visible again.
        setNextButtonVisible(false);
        return v;
    }

    private void setUpTagList() {

        // The order here fixes the spinner positions, and the listener treats position 0 as "no
        // choice", so the placeholder must stay first when entries are added or reordered.
        ArrayList entries = new ArrayList<>();
        entries.add(new SpinnerArrayAdapter.SimpleEntry("doorList", "-"));
        entries.add(new SpinnerArrayAdapter.SimpleEntry("externdoor", getString(R.string.externdoor)));
        entries.add(new SpinnerArrayAdapter.SimpleEntry("interndoor", getString(R.string.interndoor)));
        entries.add(new SpinnerArrayAdapter.SimpleEntry("window", getString(R.string.window)));
        entries.add(new SpinnerArrayAdapter.SimpleEntry("slidewindow", getString(R.string.slidewindow)));
        entries.add(new SpinnerArrayAdapter.SimpleEntry("slidedoor", getString(R.string.slidedoor)));
        entries.add(new SpinnerArrayAdapter.SimpleEntry("garage", getString(R.string.garage)));

        // Step2StickTagFragment switches on keys such as "slidewindow" and "garage", so the string
        // a selected item yields must be the key, not the translated label, for it to pick the
        // matching image.
        SpinnerArrayAdapter.createAndAttachToSpinner(getActivity(), mSpinnerTag, entries, "doorList", R.layout.spinner_item, false);

        // Add Listener
        mSpinnerTag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Buzz/Step1SelectTag","onItemSelected " + mSpinnerTag.getSelectedItem().toString());
                // Save tag type
                InstallTagActivity.sTagType = mSpinnerTag.getSelectedItem().toString();
                // Display next step button
                setNextButtonVisible(!(position == 0));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void setNextButtonVisible(boolean isButtonVisible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so nothing shifts
        // when it appears.
        mBtnNext.setVisibility(isButtonVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /*
    Buttons
     */

    @Override
    @OnClick(R.id.btn_next)
    public void button_next() {
        getInstallationActivity().changeFragment(new Step2StickTagFragment());
    }

    @Override
    public boolean shouldGoBackOnUserRequest() {
        return false;
    }
}
