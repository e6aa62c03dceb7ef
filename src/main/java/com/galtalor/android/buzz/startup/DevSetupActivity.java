/*
 * Lets a developer view, edit, save or clear five API environment values (base URL, SSO URL,
 * websocket URL, client ID and client secret) kept in a private preferences file. When the view is
 * prepared, the layout is inflated, the views are bound and the fields are filled from
 * preferences. The validate button writes the fields back and the revert button wipes the file.
 * Both actions only change stored values and then show a long toast.
 */
package com.galtalor.android.buzz.startup;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorActivity;
import com.galtalor.android.buzz.common.helper.UxHelper;

/**
 * Developer screen for overriding the API environment. Values live in the "galtalor.custom.LAST_ENV"
 * preferences, and nothing here changes the running configuration, which is why the toasts ask for
 * a restart.
 */
public class DevSetupActivity extends GaltalorActivity {

    @BindView(R.id.edit_base_url)
    EditText mBase;
    @BindView(R.id.edit_sso_url)
    EditText mSSO;
    @BindView(R.id.edit_websocket)
    EditText mWebSocket;
    @BindView(R.id.edit_client_id)
    EditText mClientID;
    @BindView(R.id.edit_client_secret)
    EditText mClientSecret;

    /**
     * Order matters here. The layout must be set before ButterKnife.bind finds the views, and
     * binding must happen before updateUpNavButton writes into the fields, which would otherwise
     * still be null.
     */
    @Override public void onPrepareView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setup_env);
        ButterKnife.bind(this);
        updateUpNavButton();
        UxHelper.hideSoftKeyboard(this);
    }

    /**
     * Reports false to the base activity's session check, so this screen declares that it needs no
     * valid session.
     */
    @Override protected boolean shouldNeedValidSession() {
        return false;
    }

    // Fills the fields with the last saved custom environment, or clears them if it is incomplete
    @SuppressLint("SetTextI18n")
    private void updateUpNavButton() {
        SharedPreferences pref = getSharedPreferences("galtalor.custom.LAST_ENV", MODE_PRIVATE);
        String baseURL = pref.getString("BASE_URL", "");
        String ssoURL = pref.getString("SSO_URL", "");
        String webSocket = pref.getString("WEBSOCKET", "");
        String clientId = pref.getString("CLIENT_ID", "");
        String clientSecret = (pref.getString("CLIENT_SECRET_API", ""));
        // Only base URL, client ID and secret are required, and SSO and websocket may be empty.
        // For example, a stored base URL with an empty secret shows all five fields blank.
        if(TextUtils.isEmpty(baseURL) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
            baseURL = "";
            ssoURL = "";
            webSocket = "";
            clientId = "";
            clientSecret = "";
        }
        mBase.setText(baseURL);
        mSSO.setText(ssoURL);
        mWebSocket.setText(webSocket);
        mClientID.setText(clientId);
        mClientSecret.setText(clientSecret);
    }

    @OnClick(R.id.btn_validate) public void save() {
        String baseURL = mBase.getText().toString();
        String ssoURL = mSSO.getText().toString();
        String webSocket = mWebSocket.getText().toString();
        String clientId = mClientID.getText().toString();
        String clientSecret = mClientSecret.getText().toString();

        // Each flag is true when its field holds no text, and only the case where all five are
        // true clears the file.
        boolean baseNull = baseURL.equals("") || TextUtils.isEmpty(baseURL);
        boolean ssoNull = ssoURL.equals("") || TextUtils.isEmpty(ssoURL);
        boolean wsNull = webSocket.equals("") || TextUtils.isEmpty(webSocket);
        boolean clientIDNull = clientId.equals("") || TextUtils.isEmpty(clientId);
        boolean clientSecretNull = clientSecret.equals("") || TextUtils.isEmpty(clientSecret);


        SharedPreferences.Editor edit = getSharedPreferences("galtalor.custom.LAST_ENV", MODE_PRIVATE).edit();

        // Clearing removes every key in the file. Any other mix is written as typed, empty strings
        // included. So a partial entry such as a base URL without a secret is stored, but
        // updateUpNavButton later shows it as all blank.
        if(baseNull && ssoNull && wsNull && clientIDNull && clientSecretNull) {
            edit.clear();
        }
        else {
            edit.putString("BASE_URL", baseURL);
            edit.putString("SSO_URL", ssoURL);
            edit.putString("WEBSOCKET", webSocket);
            edit.putString("CLIENT_ID", clientId);
            edit.putString("CLIENT_SECRET_API", clientSecret);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the toast does not wait for the write.
        edit.apply();


        Toast.makeText(this, "DEV ENV MODIFIED, KILL AND RESTART APP TO APPLY", Toast.LENGTH_LONG).show();
    }

    /**
     * Gives the same stored result as saving five empty fields, but the on-screen fields keep
     * their text.
     */
    @OnClick(R.id.btn_revert) public void revert() {
        SharedPreferences.Editor edit = getSharedPreferences("galtalor.custom.LAST_ENV", MODE_PRIVATE).edit();
        edit.clear();
        edit.apply();

        Toast.makeText(this, "DEV ENV REVERTED TO DEFAULT, KILL AND RESTART APP TO APPLY", Toast.LENGTH_LONG).show();
    }
}
