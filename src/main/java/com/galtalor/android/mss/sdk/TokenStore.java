/*
 * Getters fill their field lazily from preferences on the first call with a non-null context,
 * treating null or zero as not yet loaded. saveTokens writes all four values together, stamps the
 * creation time from the current clock and then posts an event that makes websockets reconnect.
 * clearTokens reuses saveTokens with empty values. isTokenExpired adds the lifetime, in seconds,
 * to the creation time, in milliseconds.
 */
package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the access and refresh tokens. When Galtalor has a token delegate, every read and write goes
 * to it and the fields and preferences here are bypassed. Otherwise values are cached in fields
 * and backed by the "galtalor.TOKEN_FILE" preferences.
 */
class TokenStore {

    private String accessToken;
    private String refreshToken;
    /**
     * Lifetime in seconds. Zero also means not loaded, so a stored zero is read from preferences
     * again on each call.
     */
    private int expireIn = 0;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when tokens are saved
     * locally. Zero means not loaded.
     */
    private long createdAt = 0;

    String getAccessToken(Context context) {
        GaltalorTokenDelegate tokenProvider = Galtalor.getTokenDelegate();
        if (tokenProvider != null) {
            return tokenProvider.getToken();
        } else {
            // Only the first read with a context goes to preferences. A missing key yields an
            // empty string, which then stays cached in the field.
            if (accessToken == null && context != null) {
                SharedPreferences sharedPrefs = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE);
                accessToken = sharedPrefs.getString("CURRENT_TOKEN", "");
            }
        }

        return accessToken;
    }

    String getRefreshToken(Context context) {
        GaltalorTokenDelegate tokenProvider = Galtalor.getTokenDelegate();
        if (tokenProvider != null) {
            return tokenProvider.getRefreshToken();
        } else {
            if (refreshToken == null && context != null) {
                SharedPreferences sharedPrefs = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE);
                refreshToken = sharedPrefs.getString("REFRESH_TOKEN", "");
            }
        }

        return refreshToken;
    }

    private int getExpireIn(Context context) {
        GaltalorTokenDelegate tokenProvider = Galtalor.getTokenDelegate();
        if (tokenProvider != null) {
            return tokenProvider.getExpireIn();
        } else {
            if (expireIn == 0 && context != null) {
                SharedPreferences sharedPrefs = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE);
                expireIn = sharedPrefs.getInt("EXPIRE_IN", 0);
            }
        }

        return expireIn;
    }

    private long getCreatedAt(Context context) {
        GaltalorTokenDelegate tokenProvider = Galtalor.getTokenDelegate();
        if (tokenProvider != null) {
            return tokenProvider.getCreatedAt();
        } else {
            if (createdAt == 0 && context != null) {
                SharedPreferences sharedPrefs = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE);
                createdAt = sharedPrefs.getLong("CREATED_AT", 0);
            }
        }

        return createdAt;
    }

    /**
     * On the delegate path only setNewTokens runs. No creation time is stamped here, no websocket
     * event is posted and nothing is logged.
     */
    void saveTokens(String accessToken, String refreshToken, int expireIn, Context context) {
        GaltalorTokenDelegate tokenProvider = Galtalor.getTokenDelegate();
        if (tokenProvider != null) {
            tokenProvider.setNewTokens(accessToken, refreshToken, expireIn);
        } else {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expireIn = expireIn;
            createdAt = System.currentTimeMillis();

            if (context != null) {
                SharedPreferences.Editor sharedPrefs = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE).edit();
                sharedPrefs.putString("CURRENT_TOKEN", this.accessToken);
                sharedPrefs.putString("REFRESH_TOKEN", this.refreshToken);
                sharedPrefs.putInt("EXPIRE_IN", this.expireIn);
                sharedPrefs.putLong("CREATED_AT", createdAt);
                // apply writes asynchronously, but the fields are already updated, so later
                // getters see the new values at once.
                sharedPrefs.apply();
            }

            // Force websockets to reconnect
            EventBus.getDefault().post(new WebSocketClient.WebSocketForceDisconnect());

            GaltalorLog.debug("Galtalor", "Set new access and refresh tokens, expires_in=" + expireIn);

        }
    }

    void clearTokens(Context context) {
        // Stores empty tokens and a zero lifetime with a fresh creation time. Both empty checks
        // then return true, and isTokenExpired becomes true once the clock moves past the moment
        // of saving.
        saveTokens("", "", 0, context);
    }

    boolean isAccessTokenEmpty(Context context) {
        return getAccessToken(context).isEmpty();
    }

    boolean isRefreshTokenEmpty(Context context) {
        return getRefreshToken(context).isEmpty();
    }

    boolean isTokenExpired(Context context) {
        // Example: an expireIn of 3600 and a createdAt of 1,000,000 give 3,600,000 + 1,000,000 =
        // 4,600,000 ms. The token counts as expired only strictly after that instant.
        long tokenExpirationTime = TimeUnit.MILLISECONDS.convert(getExpireIn(context), TimeUnit.SECONDS) + getCreatedAt(context);
        return System.currentTimeMillis() > tokenExpirationTime;
    }
}
