/*
 * Holds one timeline section carrying only id, start, end, type and server, with the same JSON
 * keys the event uses for those fields. It is created empty for the JSON helper, or converted from
 * a TimelineSectionInfo with its type fixed at 5.
 */
package com.galtalor.video.mylibraryvideo.core.Timeline;

import com.arcsoft.closeli.model.TimelineSectionInfo;
import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

@JsonType
public class ArcsoftCameraSection extends ArcsoftGenericEvent {

    @JsonField(fieldName = "id")
    public String id;

    @JsonField(fieldName = "st")
    public long start_time;

    @JsonField(fieldName = "et")
    public long end_time;

    @JsonField(fieldName = "te")
    public int type_event;

    @JsonField(fieldName = "srv")
    public String server;

    public ArcsoftCameraSection() {

    }

    public ArcsoftCameraSection(TimelineSectionInfo mSectionInfo) {
        this.id = mSectionInfo.getSectionId();
        this.start_time = mSectionInfo.getStartTime();
        this.end_time = mSectionInfo.getEndTime();
        this.server = mSectionInfo.getServer();
        // Each section converted here reports type 5, a code no event branch assigns; parsed
        // sections take te from the JSON.
        this.type_event = 5;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getStartTime() {
        return start_time;
    }

    @Override
    public long getEndTime() {
        return end_time;
    }

    @Override
    public int getType() {
        return type_event;
    }

    @Override
    public String getServer() {
        return server;
    }

}
