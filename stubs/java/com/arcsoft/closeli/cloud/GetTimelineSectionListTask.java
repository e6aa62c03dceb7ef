// Stand-in for the camera SDK's request for the recorded sections of a camera's timeline (the maker's cloud is not available).
package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.model.TimelineSectionInfo;

import java.util.List;

public class GetTimelineSectionListTask extends TimelineListTask<TimelineSectionInfo> {

    public interface GetTimelineSectionListCallback {
        void onReceivedData(List<TimelineSectionInfo> list);

        boolean isContinue();

        void onCompleted(boolean success);
    }

    private final GetTimelineSectionListCallback callback;

    public GetTimelineSectionListTask(List<TimelineSectionInfo> data, GetTimelineSectionListCallback callback) {
        super(data);
        this.callback = callback;
    }

    @Override
    boolean isContinue() {
        return callback.isContinue();
    }

    @Override
    void onReceivedData(List<TimelineSectionInfo> page) {
        callback.onReceivedData(page);
    }

    @Override
    void onCompleted(boolean success) {
        callback.onCompleted(success);
    }
}
