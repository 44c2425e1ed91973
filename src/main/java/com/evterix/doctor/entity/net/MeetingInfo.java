/*
 * Holds the meeting number as a string and returns it unchanged.
 */
package com.evterix.doctor.entity.net;

/**
 * 视频会议：会议号
 */
public class MeetingInfo {
    private String zoomId;

    public String getZoomId() {
        return zoomId;
    }
}
