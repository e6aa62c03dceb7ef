/*
 * Holds one process-wide instance that keeps the current account state and hands cloud operations
 * to the core cloud SDK. Loading the native libraries in the static block makes them available
 * before any SDK call. init must configure the SDK with app key, secret, servers, channel, timeout
 * and device id before requests are made. Each account operation builds a one-shot task object and
 * returns its execute() result. The account getters and isLoggedIn read the shared AccountInfo,
 * which logoutCloud replaces.
 */
package com.arcsoft.closeli.cloud;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.arcsoft.closeli.Log;
import com.arcsoft.closeli.ServerConfig;
import com.arcsoft.closeli.model.AccountInfo;
import com.arcsoft.closeli.model.CameraInfo;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

public final class CloudManager {
    /**
     * Starts empty and is replaced by an empty one on logout; isLoggedIn and the getters read from
     * it.
     */
    private AccountInfo accountInfo = new AccountInfo();

    public static String getCloudServer() {
        return ServerConfig.getCloudServer();
    }

    static {
        // Loaded in this order when the class is first used, before any SDK call made through this
        // class.
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("corecloudsdk");
        System.loadLibrary("corecloudsdkwrapper");
    }

    private static CloudManager instance = null;

    /**
     * Created lazily on first call. After uninit the next call builds a fresh instance with empty
     * account info.
     */
    public static CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }
        return instance;
    }

    public static void uninit() {
        instance = null;
    }

    /**
     * The SDK is first given the app key and secret, the auth server and channel from
     * ServerConfig, this device's P2P source id and Build.MODEL. The OAuth server, the timeout
     * and, when SDK logging is on, debug mode are set only after that.
     */
    public void init(Context ctx, String key, String secret) {
        CoreCloudDef.CoreCloudParam coreCloudParam = new CoreCloudDef.CoreCloudParam();
        coreCloudParam.szAppKey = key;
        coreCloudParam.szAppSecret = secret;
        coreCloudParam.szAuthServer = ServerConfig.getCloudServer();
        coreCloudParam.eChannelId = ServerConfig.getCloudChannel();
        coreCloudParam.szDeviceID = P2pManager.getSelfSrcId(ctx);
        coreCloudParam.szDeviceName = Build.MODEL;

        CoreCloudAPI.getInstance().init(coreCloudParam, false);

        CoreCloudAPI.getInstance().setOauthServer(ServerConfig.getOauthServer(), false);

        CoreCloudAPI.getInstance().setTimeout(ServerConfig.getCloudTimeout());

        if (Log.isSDKLogEnabled()) {
            CoreCloudAPI.getInstance().setDebugMode(1);
        }
    }

    public String getAccount() {
        return accountInfo.getAccount();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Each call builds a new task, so no request state carries over between calls.
     */
    public RegisterResult registerAccount(String account, String pswd, String captcha) {
        return new RegisterAccountTask(account, pswd, captcha).execute();
    }

    public String getPassword() {
        return accountInfo.getPassword();
    }

    public String getToken() {
        return accountInfo.getToken();
    }

    public String getShortToken() {
        return accountInfo.getShortToken();
    }

    public LoginCloudResult loginCloud(String account, String pswd, String token) {
        return new LoginCloudTask(account, pswd, token).execute();
    }

    /**
     * Clears every cached credential at once by swapping in an empty AccountInfo; nothing is sent
     * to the server here.
     */
    public void logoutCloud() {
        accountInfo = new AccountInfo();
    }

    /**
     * Logged in means a non-empty account plus a password or a token; for example, an account with
     * only a token counts.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(accountInfo.getAccount())
                && (!TextUtils.isEmpty(accountInfo.getPassword()) || !TextUtils.isEmpty(accountInfo.getToken()));
    }

    public int resetPassword(String account, String newPassword, String confirmCode) {
        return new ResetPasswordTask(account, newPassword, confirmCode).execute();
    }

    public int getCaptcha(String accountValue, int accountType) {
        return new GetCaptchaTask(accountValue, accountType).execute();
    }

    public int deleteTimelineSection(CameraInfo camera, long startUTC, long endUTC) {
        return new DeleteTimelineSectionTask(camera, startUTC, endUTC).execute();
    }

    public String getEmail() {
        return accountInfo.getEmail();
    }

    public String getPhoneNumber() {
        return accountInfo.getPhoneNumber();
    }

    public String getUnifiedId() {
        return accountInfo.getUnifiedId();
    }

    public SubscribeNewsletterResult subscribeNewsletter(boolean subscribe) {
        return new SubscribeNewsletterTask(subscribe).execute();
    }
}
