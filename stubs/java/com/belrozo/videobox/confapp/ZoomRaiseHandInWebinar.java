/*
 * Plain stand-in for the conference (the video meeting is not rebuilt): raised hands.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.view.WebinarAttendeeItem;

public class ZoomRaiseHandInWebinar {

    public boolean lowerHand(String jid) {
        WebinarAttendeeItem a = ConfMgr.getInstance().attendee(jid);
        if (a == null || !a.raisedHand)
            return false;
        a.raisedHand = false;
        ConfUI.getInstance().report(ConfMgr.CMD_ATTENDEES_CHANGED, 0);
        return true;
    }
}
