/*
 * Wraps a list of ArcsoftCameraSection under the JSON key list;
 * ArcsoftCameraSectionList__JsonHelper parses and writes it.
 */
package com.galtalor.video.mylibraryvideo.core.Timeline;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

@JsonType
public class ArcsoftCameraSectionList {

    @JsonField(fieldName = "list")
    public List<ArcsoftCameraSection> list;
}
