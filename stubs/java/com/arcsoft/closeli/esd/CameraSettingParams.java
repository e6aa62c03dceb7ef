// Stand-in for the camera SDK's settings data class (the maker's library is not available): only what callers use.
package com.arcsoft.closeli.esd;

import com.arcsoft.closeli.model.MotionRegionInfo;

import java.util.ArrayList;
import java.util.List;

/** Settings of one camera (srcId); a change request carries the value of one CameraSettingType. */
public class CameraSettingParams {

    public enum CameraSettingType { CameraMicrophone, HdVideoStreaming, LED, MechanicalShutter, MotionRegion, MotionSensitivity, NightMode }

    private String srcId, cameraSsid;
    private int cameraMicrophone, hdVideo, motionSensitivity, nightMode;
    private boolean ledTurnedOn, mechanicalShutter;
    private List<MotionRegionInfo> motionRegions;

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getCameraSsid() {
        return cameraSsid;
    }

    public void setCameraSsid(String cameraSsid) {
        this.cameraSsid = cameraSsid;
    }

    /** 1 when the camera's microphone is on. */
    public int getCameraMicrophone() {
        return cameraMicrophone;
    }

    public void setCameraMicrophone(int cameraMicrophone) {
        this.cameraMicrophone = cameraMicrophone;
    }

    /** 1 for HD streaming, 0 for SD. */
    public int getHdVideo() {
        return hdVideo;
    }

    public void setHdVideo(int hdVideo) {
        this.hdVideo = hdVideo;
    }

    public boolean getLedTurnedOn() {
        return ledTurnedOn;
    }

    public void setLedTurnedOn(boolean ledTurnedOn) {
        this.ledTurnedOn = ledTurnedOn;
    }

    /** True while the privacy shutter is open. */
    public boolean getMechanicalShutter() {
        return mechanicalShutter;
    }

    public void setMechanicalShutter(boolean open) {
        this.mechanicalShutter = open;
    }

    public int getMotionSensitivity() {
        return motionSensitivity;
    }

    public void setMotionSensitivity(int motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    /** 0 off, 1 on, 2 automatic. */
    public int getNightMode() {
        return nightMode;
    }

    public void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }

    /** Null when the camera has no zone list (all of the picture is watched). */
    public List<MotionRegionInfo> getMotionRegions() {
        return motionRegions;
    }

    /** Replaces the zones, or adds to them when append is set. */
    public void setMotionRegions(List<MotionRegionInfo> regions, boolean append) {
        if (append && motionRegions != null && regions != null) {
            motionRegions.addAll(regions);
        } else {
            motionRegions = regions == null ? null : new ArrayList<>(regions);
        }
    }
}
