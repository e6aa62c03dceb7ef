/*
 * Records mono AAC audio from the microphone into one fixed file in the cache directory, and
 * uploads it for the camera's site and device when recording stops. Calls run prepare, then start,
 * then stop. start prepares by itself when no recorder exists, and stop always releases the
 * recorder, so each take needs a fresh prepare.
 */
package com.galtalor.android.mss.sdk;

import android.content.Context;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class PushToTalkRecorder {
    private MediaRecorder recorder;
    private boolean recording = false;

    public void prepare(Context context) throws IOException {
        // Removes the last take so the length check in stop never sees stale data.
        getTempFile(context).delete();

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder settings, then output
        // file, then prepare. 16 kbps at 16 kHz mono keeps the file small.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioEncodingBitRate(16000);
        recorder.setAudioSamplingRate(16000);
        recorder.setAudioChannels(1);
        recorder.setOutputFile(getTempFile(context).getAbsolutePath());
        recorder.prepare();
    }

    public void start(Context context) throws IOException, IllegalStateException {
        if (!recording) {
            if (recorder == null) {
                prepare(context);
            }

            recording = true;
            recorder.start();
        }
    }

    public void stop(Context context, @NonNull GaltalorVideoDevice camera) {
        if (recording) {
            recording = false;

            try {
                // MediaRecorder.stop throws a RuntimeException when nothing valid was captured,
                // for example after a very short press. The partial file is then deleted and
                // nothing is uploaded.
                recorder.stop();

                if (getTempFile(context).length() > 0) {
                    CameraApi.uploadPushToTalkFile(camera.siteId, camera.getDeviceId(), getTempFile(context), new ApiCallback<JSONObject>() {
                        @Override
                        void onResult(@Nullable JSONObject result, @Nullable GaltalorError error) {
                            super.onResult(result, error);
                        }
                    });
                }
            } catch (RuntimeException e) {
                getTempFile(context).delete();
            }
        }

        // Runs even when not recording, so a recorder that was prepared but never started is still
        // freed.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private File getTempFile(Context context) {
        return new File(context.getCacheDir(), "galtalor_ppt.tmp.aac");
    }
}
