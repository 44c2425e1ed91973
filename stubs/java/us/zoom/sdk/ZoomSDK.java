/*
 * Plain stand-in for the Zoom video-meeting SDK (the meeting service is not rebuilt): it is
 * initialized when the app starts it and hands out the one meeting service.
 */
package us.zoom.sdk;

import android.content.Context;

public class ZoomSDK {
    private static final ZoomSDK instance = new ZoomSDK();
    private final MeetingService meetingService = new MeetingService();
    private boolean initialized;

    public static ZoomSDK getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }
}
