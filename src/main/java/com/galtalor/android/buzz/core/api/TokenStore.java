/*
 * Keeps one access/refresh token pair, its lifetime in seconds and its creation time in static
 * fields shared by the whole process, and mirrors them to a private preferences file. The getters
 * let a fresh process pick up the saved values. isTokenExpired adds the lifetime, converted to
 * milliseconds, to the creation time and compares the sum with the clock.
 */
package com.galtalor.android.buzz.core.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide token cache backed by the "galtalor.TOKEN_FILE" preferences. Getters load each field
 * lazily on first use, and setTokens overwrites both the memory copy and the file.
 */
public class TokenStore {
    /**
     * Null means not yet loaded. When the key is absent from the file, the field becomes "" and
     * the file is not read again.
     */
    private static String token;
    private static String refreshToken;
    private static int expireIn = 0;
    private static long createdAt = 0;

    public static String getToken(Context context) {
        if (token == null && context != null) {
            token = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE).getString("CURRENT_TOKEN", "");
        }
        return token;
    }

    public static String getRefreshToken(Context context) {
        if (refreshToken == null && context != null) {
            refreshToken = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE).getString("REFRESH_TOKEN", "");
        }
        return refreshToken;
    }

    public static int getExpireIn(Context context) {
        // Zero doubles as the not-loaded marker, so a stored lifetime of 0 makes every call read
        // the file again.
        if (expireIn == 0 && context != null) {
            expireIn = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE).getInt("EXPIRE_IN", 0);
        }
        return expireIn;
    }

    public static long getCreatedAt(Context context) {
        if (createdAt == 0 && context != null) {
            createdAt = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE).getLong("CREATED_AT", 0);
        }
        return createdAt;
    }

    public static void setTokens(String token_p, String refreshToken_p, int expireIn_p, Context context) {
        token = token_p;
        refreshToken = refreshToken_p;
        expireIn = expireIn_p;
        // The creation time is the device clock at the moment of saving.
        createdAt = System.currentTimeMillis();

        if(context != null) {
            SharedPreferences settings = context.getSharedPreferences("galtalor.TOKEN_FILE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("CURRENT_TOKEN", token);
            editor.putString("REFRESH_TOKEN", refreshToken);
            editor.putInt("EXPIRE_IN", expireIn);
            editor.putLong("CREATED_AT", createdAt);
            // apply writes the file in the background. The static fields are already updated, so
            // later getters in this process see the new values at once.
            editor.apply();
        }
    }

    public static boolean isTokensEmpty(Context context) {
        return getToken(context).isEmpty() || getRefreshToken(context).isEmpty();
    }

    public static boolean isTokenExpired(Context context) {
        // Example: expireIn 3600 and createdAt 1,000,000 give expires_at 3,601,000 ms. The token
        // counts as expired only once the clock passes that value.
        long expires_at = TimeUnit.SECONDS.toMillis(getExpireIn(context)) + getCreatedAt(context);
        return System.currentTimeMillis() > expires_at;
    }
}
