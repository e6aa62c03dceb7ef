/*
 * The host app implements this interface to supply and store the access token, refresh token,
 * lifetime and creation time. setNewTokens receives the token, the refresh token and the lifetime
 * together.
 */
package com.galtalor.android.mss.sdk;

/**
 * Lets the host app keep the tokens: once set (Galtalor.setTokenDelegate), TokenStore reads and
 * writes them through it only.
 */
public interface GaltalorTokenDelegate {
    String getToken();

    String getRefreshToken();

    /** Lifetime of the access token, in seconds. */
    int getExpireIn();

    /** When the access token was saved, in epoch milliseconds. */
    long getCreatedAt();

    void setNewTokens(String token, String refreshToken, int expireIn);
}
