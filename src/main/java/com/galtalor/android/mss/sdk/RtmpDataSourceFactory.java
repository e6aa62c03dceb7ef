package com.galtalor.android.mss.sdk;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Creates one new RtmpDataSource per request, all sharing the listener given here. The no-argument
 * constructor gives them no listener.
 */
class RtmpDataSourceFactory implements DataSource.Factory {
    private final TransferListener<? super RtmpDataSource> listener;

    public RtmpDataSourceFactory() {
        this(null);
    }

    RtmpDataSourceFactory(TransferListener<? super RtmpDataSource> listener) {
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new RtmpDataSource(listener);
    }
}
