/*
 * Plain holder filled by its JSON helper; the three flags default to false and cvr_span to 0 when
 * absent, and cameras holds one CurrentServiceCameraStatus per covered camera.
 */
package com.galtalor.android.buzz.core.dao;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.util.List;

/**
 * Camera recording state of the current offer: days kept and the cameras it covers.
 */
@JsonType
public class CurrentServiceCVRStatus {
    @JsonField(fieldName = "available")
    public boolean available;
    @JsonField(fieldName = "displayed")
    public boolean displayed;
    @JsonField(fieldName = "warning")
    public boolean warning;
    @JsonField(fieldName = "linked_code")
    public String linked_code;
    @JsonField(fieldName = "cvr_span")
    public int cvr_span;
    /**
     * Null when the JSON field is absent or is not an array.
     */
    @JsonField(fieldName = "cameras")
    public List<CurrentServiceCameraStatus> cameras;
}
