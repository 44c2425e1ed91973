/*
 * Plain stand-in for the conference (the video meeting is not rebuilt): the meeting: its attendees
 * and panelists, the lock, raised hands and the panelist limit. Commands change that state and
 * report back through ConfUI: 81 with a promotion's result (0, or 3035 past the limit), 3 when
 * the lock changes, and ATTENDEES_CHANGED when the attendees change.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.view.WebinarAttendeeItem;

import java.util.ArrayList;
import java.util.List;

public class ConfMgr {
    public static final int CMD_PROMOTE_RESULT = 81, CMD_LOCK_CHANGED = 3, CMD_ATTENDEES_CHANGED = 1;
    private static final int CMD_UNLOCK = 45, ERROR_MAX_PANELISTS = 3035;
    private static ConfMgr instance = new ConfMgr();
    public final List<WebinarAttendeeItem> attendees = new ArrayList<>();
    public final List<WebinarAttendeeItem> panelists = new ArrayList<>();
    private final CmmUser myself = new CmmUser();
    private final CmmConfStatus status = new CmmConfStatus();
    private final CmmConfContext context = new CmmConfContext();
    private final ZoomRaiseHandInWebinar raiseHand = new ZoomRaiseHandInWebinar();

    public static ConfMgr getInstance() {
        return instance;
    }

    /** Starts a meeting with these attendees; this device's user is host or not. */
    public static ConfMgr start(boolean host, boolean locked, int panelistLimit, WebinarAttendeeItem... attendees) {
        instance = new ConfMgr();
        instance.myself.host = host;
        instance.status.locked = locked;
        instance.context.panelistLimit = panelistLimit;
        java.util.Collections.addAll(instance.attendees, attendees);
        return instance;
    }

    WebinarAttendeeItem attendee(String jid) {
        for (WebinarAttendeeItem a : attendees)
            if (a.jid.equals(jid))
                return a;
        return null;
    }

    public CmmUser getMyself() {
        return myself;
    }

    public CmmConfStatus getConfStatusObj() {
        return status;
    }

    public CmmConfContext getConfContext() {
        return context;
    }

    public ZoomRaiseHandInWebinar getRaiseHandAPIObj() {
        return raiseHand;
    }

    public boolean promotePanelist(String jid) {
        WebinarAttendeeItem a = attendee(jid);
        if (a == null || status.locked)
            return false;
        if (panelists.size() >= context.panelistLimit) {
            ConfUI.getInstance().report(CMD_PROMOTE_RESULT, ERROR_MAX_PANELISTS);
        } else {
            attendees.remove(a);
            panelists.add(a);
            ConfUI.getInstance().report(CMD_PROMOTE_RESULT, 0);
        }
        return true;
    }

    public void handleConfCmd(int cmd) {
        if (cmd == CMD_UNLOCK && status.locked) {
            status.locked = false;
            ConfUI.getInstance().report(CMD_LOCK_CHANGED, 0);
        }
    }

    public void expelAttendee(String jid) {
        if (attendees.remove(attendee(jid)))
            ConfUI.getInstance().report(CMD_ATTENDEES_CHANGED, 0);
    }
}
