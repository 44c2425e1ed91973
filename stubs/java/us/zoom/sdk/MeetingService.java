/*
 * Plain stand-in for the Zoom SDK's meeting service: joining keeps the meeting number and the
 * display name it was given (and prints them), so a try or a test can see the join.
 */
package us.zoom.sdk;

import android.content.Context;

public class MeetingService {
    public String meetingNo;
    public String displayName;

    public int joinMeeting(Context context, String meetingNo, String displayName) {
        this.meetingNo = meetingNo;
        this.displayName = displayName;
        System.out.println("[zoom] join meeting " + meetingNo + " as " + displayName);
        return 0;
    }
}
