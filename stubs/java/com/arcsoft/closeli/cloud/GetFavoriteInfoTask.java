// Stand-in for the camera SDK's request for the clips saved from a camera's timeline (the maker's cloud is not available).
package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.model.VideoClipInfo;

import java.util.List;

public class GetFavoriteInfoTask extends TimelineListTask<VideoClipInfo> {

    public interface GetSavedTimelineClipsCallback {
        void onReceivedData(List<VideoClipInfo> list);

        boolean isContinue();

        void onCompleted(boolean success);
    }

    private final GetSavedTimelineClipsCallback callback;

    public GetFavoriteInfoTask(List<VideoClipInfo> data, GetSavedTimelineClipsCallback callback) {
        super(data);
        this.callback = callback;
    }

    @Override
    boolean isContinue() {
        return callback.isContinue();
    }

    @Override
    void onReceivedData(List<VideoClipInfo> page) {
        callback.onReceivedData(page);
    }

    @Override
    void onCompleted(boolean success) {
        callback.onCompleted(success);
    }
}
