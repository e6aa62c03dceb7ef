package com.galtalor.android.buzz.common.glide;

import com.galtalor.android.mss.sdk.GaltalorGlideUrlNoToken;

/**
 * Glide url whose cache key leaves out the query (the access_token), so a picture stays cached when
 * the token is renewed. The request itself still carries the token.
 */
public class GlideUrlNoToken extends GaltalorGlideUrlNoToken {

    public GlideUrlNoToken(String url) {
        super(url);
    }
}
