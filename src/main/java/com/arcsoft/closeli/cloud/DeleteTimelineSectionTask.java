/*
 * Deletes one stretch of a camera's cloud timeline, from startTime to endTime. It builds a
 * section-delete request from the camera's source id, sends it to the camera's region and returns
 * the SDK's result code unchanged.
 */
package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.Log;
import com.arcsoft.closeli.model.CameraInfo;
import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

class DeleteTimelineSectionTask {

    private CameraInfo camera;
    private long startTime = 0;
    private long endTime = 0;

    public DeleteTimelineSectionTask(CameraInfo camera, long startTime, long endTime) {
        this.camera = camera;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int execute() {
        LecamCloudDef.SectionDeleteParam sectionDeleteParam = new LecamCloudDef.SectionDeleteParam();
        sectionDeleteParam.szDeviceId = camera.getSrcId();
        // Fixed channel sent with every delete; callers cannot choose it.
        sectionDeleteParam.nChannelID = 2;
        sectionDeleteParam.llStartTime = startTime;
        sectionDeleteParam.llEndTime = endTime;

        Log.d("DeleteTimelineSectionTask", String.format("delete section start, camera=[%s], startTime=[%s], endTime=[%s]", camera.getSrcId(), sectionDeleteParam.llStartTime, sectionDeleteParam.llEndTime));
        // The camera's region picks where the request goes. The code is returned as-is, so the
        // caller must interpret it.
        int ret = LecamCloudAPI.getInstance().timelineSectionDelete(sectionDeleteParam, camera.getRegion());
        Log.d("DeleteTimelineSectionTask", String.format("delete section end, result=[%s]", ret));
        return ret;
    }
}
