/*
 * Signs in to the cloud through the core SDK and packs the outcome into a LoginCloudResult. A
 * non-empty token takes priority: it is installed in the SDK, checked with the locale and this
 * device's P2P resource id, and the returned profile fields are copied into the account info.
 * Otherwise an account and password login fills the account info directly. The SDK return code is
 * passed on unchanged.
 */
package com.arcsoft.closeli.cloud;

import android.text.TextUtils;

import com.arcsoft.closeli.Log;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.utils.LocaleUtils;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

class LoginCloudTask {

    private final String account;
    private final String password;
    private final String token;

    public LoginCloudTask(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
    }

    public LoginCloudResult execute() {
        CoreCloudDef.CoreAccountInfo accountInfo = new CoreCloudDef.CoreAccountInfo();

        int ret;
        // A token wins even when a password is also given; the password is then unused except in
        // the result.
        if (!TextUtils.isEmpty(token)) {
            CoreCloudDef.CoreAccessTokenResultParam resultParam = new CoreCloudDef.CoreAccessTokenResultParam();

            Log.d("LOGINCLOUDTASK", String.format("LoginCloud with token, account=[%s]", account));
            // The token must be set in the SDK before accessToken checks it.
            CoreCloudAPI.getInstance().setAccessToken(token);
            ret = CoreCloudAPI.getInstance().accessToken(LocaleUtils.getLocale(), P2pManager.getInstance().getSelfResouceId(), resultParam);
            Log.d("LOGINCLOUDTASK", String.format("LoginCloud with token, ret=[%s]", ret));
            // These fields are copied whatever ret is, so on failure they hold whatever the SDK
            // left in resultParam.
            accountInfo.szEmail = resultParam.szEmail;
            // The numeric product id is stored as text, for example 42 becomes "42".
            accountInfo.szProductID = String.valueOf(resultParam.ulProductID);
            accountInfo.szToken = token;
            accountInfo.szUserName = resultParam.szUserName;
            accountInfo.szUnifiedId = resultParam.szUnifiedId;
            accountInfo.ulUserID = resultParam.ulUserID;
            accountInfo.nSubscribe = resultParam.nSubscribe;
            accountInfo.szMobile = resultParam.szMobile;
            accountInfo.szShortToken = resultParam.szShortToken;
            // only log whether a short token was received, never its value
            Log.d("LOGINCLOUDTASK", String.format("LoginCloud with token, hasShortToken=[%s]", !TextUtils.isEmpty(accountInfo.szShortToken)));
        } else {
            CoreCloudDef.CoreLoginParam coreLoginParam = new CoreCloudDef.CoreLoginParam();
            // The account value is sent as the email field of the login request.
            coreLoginParam.szEmail = account;
            coreLoginParam.szPassword = password;

            Log.d("LOGINCLOUDTASK", String.format("LoginCloud, account=[%s]", account));
            ret = CoreCloudAPI.getInstance().login(coreLoginParam, accountInfo);
            Log.d("LOGINCLOUDTASK", String.format("LoginCloud, ret=[%s]", ret));
        }

        // The result carries the SDK code, the given account and password, and the filled account
        // info, whichever branch ran.
        return new LoginCloudResult(ret, account, accountInfo, password);
    }
}
