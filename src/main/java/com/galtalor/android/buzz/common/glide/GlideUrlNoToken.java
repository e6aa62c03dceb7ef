package com.galtalor.android.buzz.common.glide;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide url whose cache key leaves out the access_token parameter, so a picture stays cached when
 * the token is renewed. The request itself still carries the token.
 */
public class GlideUrlNoToken extends GlideUrl {

    public GlideUrlNoToken(String url) {
        super(url);
    }

    /**
     * E.g. "/v3/photo/P1?access_token=T&a=1" gives "/v3/photo/P1?a=1".
     */
    @Override
    public String getCacheKey() {
        return toStringUrl().replaceAll("([?&])access_token=[^&]*&?", "$1").replaceAll("[?&]$", "");
    }
}
