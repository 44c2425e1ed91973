/*
 * Checks whether the microphone and the first camera can actually be used by briefly opening each,
 * instead of asking the permission system.
 */
package com.evterix.doctor.util;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 权限工具
 */
public class PermissionUtil {

    /**
     * 录音权限判断
     */
    @SuppressWarnings("deprecation")
    public static boolean isVoicePermission() {

        boolean isMicrophoneAvailable = true;
        try {
            // Opens a 22050 Hz mono 16-bit recorder with the smallest valid buffer and starts it;
            // a recorder that stays stopped, or any exception, counts as unavailable.
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    AudioRecord.getMinBufferSize(22050,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT));
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                isMicrophoneAvailable = false;
            } else {
                audioRecord.release();
            }
        } catch (Exception e) {
            isMicrophoneAvailable = false;
        }
        return isMicrophoneAvailable;
    }

    /**
     * 拍照权限判断
     */
    public static boolean isCameraOpen() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Opens camera 0 and releases it at once; a RuntimeException from open, which Camera
            // raises when the camera is in use or unavailable, yields false.
            mCamera = Camera.open(0);
            mCamera.release();
        } catch (RuntimeException e) {
            canUse = false;
        }
        return canUse;
    }
}
