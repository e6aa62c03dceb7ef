// Stand-in for the camera SDK's request for the events of a camera's timeline (the maker's cloud is not available).
package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.model.TimelineEventInfo;

import java.util.List;

public class GetTimelineEventListTask extends TimelineListTask<TimelineEventInfo> {

    public interface GetTimelineEventListCallback {
        void onReceivedData(List<TimelineEventInfo> list);

        boolean isContinue();

        void onCompleted(boolean success);
    }

    private final GetTimelineEventListCallback callback;

    public GetTimelineEventListTask(List<TimelineEventInfo> data, GetTimelineEventListCallback callback) {
        super(data);
        this.callback = callback;
    }

    @Override
    boolean isContinue() {
        return callback.isContinue();
    }

    @Override
    void onReceivedData(List<TimelineEventInfo> page) {
        callback.onReceivedData(page);
    }

    @Override
    void onCompleted(boolean success) {
        callback.onCompleted(success);
    }
}
