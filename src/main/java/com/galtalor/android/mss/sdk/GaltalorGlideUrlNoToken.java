/*
 * Glide URL model whose cache key drops the query string, so one image requested with different
 * query parameters shares a single cache entry.
 */
package com.galtalor.android.mss.sdk;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.net.URL;

public class GaltalorGlideUrlNoToken extends GlideUrl {
    public GaltalorGlideUrlNoToken(String url) {
        super(url);
    }

    public GaltalorGlideUrlNoToken(String url, Headers headers) {
        super(url, headers);
    }

    public GaltalorGlideUrlNoToken(URL url) {
        super(url);
    }

    public GaltalorGlideUrlNoToken(URL url, Headers headers) {
        super(url, headers);
    }

    @Override
    public String getCacheKey() {
        // Cuts at the last "?", so "/img.jpg?a=1&b=2" gives the key "/img.jpg", while an earlier
        // "?" stays in the key.
        String str = toStringUrl();
        return str.contains("?") ? str.substring(0, str.lastIndexOf("?")) : str;
    }
}
