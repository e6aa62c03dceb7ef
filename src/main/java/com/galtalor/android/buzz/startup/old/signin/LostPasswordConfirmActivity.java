/*
 * Confirms that the reset email was sent. The address from the EXTRA_EMAIL intent extra is put
 * into the message text and colored orange, and the validate button only goes back.
 */
package com.galtalor.android.buzz.startup.old.signin;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.ToolbarHelper;

public class LostPasswordConfirmActivity extends GaltalorActivity {

    /**
     * Intent key under which LostPasswordActivity passes the email.
     */
    public final static String EXTRA_EMAIL = "EMAIL";

    @BindView(R.id.txt_text)
    TextView mTxtText;

    @Override
    public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_galtalor_lost_password_confirm);
        ButterKnife.bind(this);
        ToolbarHelper.setToolbar(this);

        // Without the extra, the layout's own text stays unchanged.
        if ((getIntent() != null) && getIntent().hasExtra(EXTRA_EMAIL)) {
            String email = getIntent().getStringExtra(EXTRA_EMAIL);

            String defaultText = getResources().getString(R.string.ID_005_txt_password_sent_1);
            // get index of the email
            int index = defaultText.indexOf("xyz@mail.com");
            // get the new text
            String updatedText = defaultText.replace("xyz@mail.com", email);

            // put it in a builder
            SpannableStringBuilder builder = new SpannableStringBuilder(updatedText);
            // INCLUSIVE_INCLUSIVE lets the color extend to text inserted at either end of the
            // range.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), index, index + email.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // set it
            mTxtText.setText(builder);
        }
    }

    @Override
    protected boolean shouldNeedValidSession() {
        return false;
    }

    @OnClick(R.id.btn_validate)
    public void validate() {
        onBackPressedSafe();
    }
}
