// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** The data a DataSource opens. */
public final class DataSpec {
    /**
     * Lacks ExoPlayer's position and length.
     */
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
