/*
 * Collects a four-digit Alexa passcode twice from a ten-key pad and sends it to the server when
 * both entries match. onCreateView binds the views, builds a toolbar with a title and a back
 * button, and makes the fragment the click listener of every digit key. onClick appends each digit
 * and lights one round indicator in mContainerRounds. At the fourth digit it either stores the
 * first entry, submits the code, or shakes the indicators and starts over. After a successful
 * update, submitPasscode sets the flag on AlexaActivity and goes back.
 */
package com.galtalor.android.buzz.activity.dashboard.settings.alexa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.ApplicationBuzz;
import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.DialogHelper;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;
import com.galtalor.android.buzz.core.api.ApiCallback;
import com.galtalor.android.buzz.core.session.CurrentSession;

import org.json.JSONObject;

public class AlexaCodeFragment extends GaltalorFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance and outlives the fragment; submitPasscode sets it
     * before the server replies.
     */
    public static String registeredCode = "";

    /* Toolbar */
    private ToolbarViews toolbarViews = new ToolbarViews();

    @BindView(R.id.btn_n0)
    TextView mBtn0;
    @BindView(R.id.btn_n1)
    TextView mBtn1;
    @BindView(R.id.btn_n2)
    TextView mBtn2;
    @BindView(R.id.btn_n3)
    TextView mBtn3;
    @BindView(R.id.btn_n4)
    TextView mBtn4;
    @BindView(R.id.btn_n5)
    TextView mBtn5;
    @BindView(R.id.btn_n6)
    TextView mBtn6;
    @BindView(R.id.btn_n7)
    TextView mBtn7;
    @BindView(R.id.btn_n8)
    TextView mBtn8;
    @BindView(R.id.btn_n9)
    TextView mBtn9;

    @BindView(R.id.container_rounds)
    LinearLayout mContainerRounds;
    @BindView(R.id.txt_title)
    TextView mTitle;
    @BindView(R.id.error_msg)
    TextView mError;

    /**
     * enteredCode and digitCount grow together, one character and one count per key press; both go
     * back to "" and 0 after a fourth digit that starts or fails a confirmation.
     */
    private String enteredCode = "";
    private int digitCount = 0;
    /**
     * Stays empty until the first four-digit entry is complete; while it is empty, onClick treats
     * the next completed entry as a first entry, not a confirmation.
     */
    private String firstCode = "";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_alexa_code, container, false);
        ButterKnife.bind(this, view);

        // Toolbar
        ToolbarHelper.startNewToolbar(getActivity());
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_simple_title);
        ToolbarHelper.setToolbarTitle(getActivity(), getString(R.string.settings_amazonAlexa));
        ToolbarHelper.addComponent(getActivity(), R.layout.toolbar_back);
        ToolbarHelper.endNewToolbar(getActivity());
        ToolbarHelper.inject(toolbarViews, getActivity());

        mBtn0.setOnClickListener(this);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        mBtn3.setOnClickListener(this);
        mBtn4.setOnClickListener(this);
        mBtn5.setOnClickListener(this);
        mBtn6.setOnClickListener(this);
        mBtn7.setOnClickListener(this);
        mBtn8.setOnClickListener(this);
        mBtn9.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        // At the start of each entry, all four indicators go back to dark grey, which clears the
        // orange or green left by the last attempt.
        if (digitCount == 0)
            setAllRounds(R.drawable.draw_oval_grey_dark);

        // The cast holds because only the ten TextView digit keys register this listener, and each
        // key's text is the digit that gets appended.
        TextView view = (TextView) v;
        enteredCode += view.getText().toString();
        digitCount += 1;
        // After the increment digitCount counts from 1, so the indicator index is one less: the
        // third key press lights index 2, the view tagged round3.
        setRoundBackground(digitCount - 1, R.drawable.draw_oval_orange);
        if (digitCount == 4) {

            /* If first time, ask for confirmation */

            if (firstCode.length() == 0) {
                // Example: the keys 1, 2, 3, 4 make enteredCode "1234"; it is saved as firstCode,
                // the prompt asks for the code again, and the counters restart.
                firstCode = enteredCode;
                mError.setVisibility(View.VISIBLE);
                mError.setText(R.string.alexa_passcode_new_again);
                digitCount = 0;
                enteredCode = "";
            } else if (firstCode.equals(enteredCode)) {
                // The second entry equals the first, for example 1234 and then 1234, so the
                // confirmed code is sent.
                submitPasscode(firstCode);
            } else {
                // A mismatch, such as 1234 and then 1243, changes the error text and shakes the
                // indicators. firstCode is cleared, so the next four digits count as a new first
                // entry.
                mError.setText(R.string.PadLockDiffCodes);
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                mContainerRounds.startAnimation(shake);
                firstCode = "";
                digitCount = 0;
                enteredCode = "";
            }
        }
    }

    /**
     * Turns all indicators green, records the code in registeredCode, then asks the API client to
     * update the passcode for the current session's site, with a callback tied to this fragment.
     */
    private void submitPasscode(String code) {

        setAllRounds(R.drawable.draw_oval_green);
        registeredCode = code;

        ApplicationBuzz.getApiClient().updateAlexaPasscode(CurrentSession.getCurrentSite().site_id, code, new ApiCallback(this) {

            @Override
            public void onSuccessSafe(Object o) {
                onPasscodeUpdated((JSONObject) o);
            }

            @Override
            public void onFailureSafe(int errorCode, String errorMsg, JSONObject error) {
                // On failure, the progress dialog is dismissed and the server error goes to the
                // fragment's own failure handling; firstCode and the entry stay as they were.
                DialogHelper.dismissProgressDialog();
                AlexaCodeFragment.this.handleServerFailure(errorCode, errorMsg, error);
            }

            public void onPasscodeUpdated(JSONObject content) {
                DialogHelper.dismissProgressDialog();
                // Setting the flag before going back lets AlexaSettingsFragment show the change
                // confirmation the next time its view is created, and then reset the flag.
                AlexaCodeFragment.this.getAlexaActivity().setUserChangedCode(true);
                AlexaCodeFragment.this.getGaltalorActivity().onBackPressedSafe();
            }
        });
    }

    /**
     * Clears only the current entry and greys the indicators. firstCode is kept, so after a reset
     * during confirmation the next four digits are still compared with the first code.
     */
    @OnClick(R.id.btn_back)
    public void resetUI() {

        digitCount = 0;
        enteredCode = "";
        setAllRounds(R.drawable.draw_oval_grey_dark);
    }

    /**
     * The indices 0 to 3 match the four-digit length that onClick checks.
     */
    private void setAllRounds(int drawable) {

        for (int i = 0; i < 4; i++) {

            setRoundBackground(i, drawable);
        }
    }

    /**
     * Finds the indicator by its tag, round1 to round4, so index 0 maps to round1; an index with
     * no matching tag is skipped instead of failing.
     */
    private void setRoundBackground(int i, int drawable) {

        ImageView image = (ImageView) mContainerRounds.findViewWithTag("round" + (i + 1));

        if (image != null) {
            image.setBackgroundResource(drawable);
        }
    }

    /**
     * Assumes the host is AlexaActivity; under any other host the cast throws ClassCastException.
     */
    private AlexaActivity getAlexaActivity() {

        return (AlexaActivity) getActivity();
    }

    /**
     * ToolbarHelper.inject binds the toolbar back button to this class, and back() then goes
     * through the activity's safe back handling.
     */
    class ToolbarViews {

        @OnClick(R.id.toolbar_back)
        public void back() {
            getGaltalorActivity().onBackPressedSafe();
        }
    }
}
