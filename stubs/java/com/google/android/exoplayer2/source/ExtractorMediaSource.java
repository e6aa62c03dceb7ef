// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** A progressive stream at a URI. Nothing is read: the player renders nothing. */
public final class ExtractorMediaSource implements MediaSource {
    /** Load events; none are reported. */
    public interface EventListener {
    }

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                int minLoadableRetryCount, Handler eventHandler, EventListener eventListener) {
    }

    @Override
    public void prepareSource() {
    }

    @Override
    public void releaseSource() {
    }
}
