/*
 * Plain stand-in for the conference (the video meeting is not rebuilt): an attendee of a webinar.
 */
package com.belrozo.videobox.view;

import java.io.Serializable;

public class WebinarAttendeeItem implements Serializable {
    public String jid;
    public String name;
    public boolean raisedHand;

    public WebinarAttendeeItem(String jid, String name, boolean raisedHand) {
        this.jid = jid;
        this.name = name;
        this.raisedHand = raisedHand;
    }

    public boolean isHaisedHand() {
        return raisedHand;
    }
}
