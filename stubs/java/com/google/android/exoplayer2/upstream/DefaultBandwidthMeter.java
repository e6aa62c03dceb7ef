// Stand-in for ExoPlayer r2.0 (no served version has this API): renders nothing; only the members this app calls.
package com.google.android.exoplayer2.upstream;

/** Listens to transfers; nothing here reads a bandwidth estimate, so none is kept. */
public final class DefaultBandwidthMeter implements TransferListener<Object> {
    @Override
    public void onTransferStart(Object source, DataSpec dataSpec) {
    }

    @Override
    public void onBytesTransferred(Object source, int bytesTransferred) {
    }

    @Override
    public void onTransferEnd(Object source) {
    }
}
