/*
 * Runs the webinar example screen under Robolectric, without the app's base test or server. It
 * checks what the attendee menu does to the list, to ConfMgr's lists and to the meeting lock.
 * open() passes string extras such as locked, limit and host to the screen's intent, and choose()
 * opens one attendee's menu and taps a label. The list starts with three attendees, so each action
 * that goes through leaves two.
 */
package com.evterix.doctor.webinar;

import android.content.Intent;
import android.widget.ListView;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.example.WebinarExampleActivity;

import doctordriver.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The webinar attendee menu: promote (locked, past the limit), expel, lower a hand, chat. */
@RunWith(RobolectricTestRunner.class)
public class WebinarTest {
    private Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    /**
     * Extras come in key, value pairs, so an odd count throws on the missing value.
     */
    private void open(String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebinarExampleActivity.class);
        for (int k = 0; k < extras.length; k += 2)
            i.putExtra(extras[k], extras[k + 1]);
        device.start(i);
    }

    private int attendees() {
        return ((ListView) device.find("list")).getAdapter().getCount();
    }

    /** Opens an attendee's menu and picks the item with that label. */
    private void choose(int attendee, String label) {
        device.item("list", attendee);
        device.tap("\"" + label + "\"");
    }

    @Test
    public void hostPromotesAnAttendeeWhoThenLeavesTheList() {
        open();
        choose(0, "升为嘉宾");
        assertEquals(2, attendees());
        assertEquals("张伟 将以嘉宾身份重新加入会议。", device.lastToast());
        assertEquals("张伟", ConfMgr.getInstance().panelists.get(0).name);
    }

    @Test
    public void aLockedMeetingIsUnlockedFirst() {
        open("locked", "true");
        choose(0, "升为嘉宾");
        // In a locked meeting the promotion waits for a confirmation. The list keeps 3 attendees
        // until button1, which also unlocks the meeting.
        assertEquals(3, attendees());
        device.tap("button1");
        assertEquals(2, attendees());
        assertTrue(!ConfMgr.getInstance().getConfStatusObj().isConfLocked());
    }

    @Test
    public void promotingPastTheLimitSaysSo() {
        // A limit of 0 turns the promotion into an alert that names the limit, and the attendee
        // stays in the list.
        open("limit", "0");
        choose(0, "升为嘉宾");
        assertEquals(3, attendees());
        assertEquals("嘉宾人数已达上限（0），无法升为嘉宾。", ((android.widget.TextView) device.find("alertTitle")).getText().toString());
    }

    @Test
    public void expelAfterConfirmLowerAHandAndChat() {
        open();
        choose(2, "移出");
        assertEquals(3, attendees());
        device.tap("button1");
        assertEquals(2, attendees());
        choose(1, "放下手");
        // Lowering a hand clears the raised-hand flag on ConfMgr's attendee at the same index.
        assertTrue(!ConfMgr.getInstance().attendees.get(1).isHaisedHand());
        choose(0, "聊天");
        assertTrue(device.dialog() != null);
    }

    @Test
    public void aPlainAttendeeGetsNoMenu() {
        open("host", "false");
        // With host set to false, tapping an attendee opens no dialog at all.
        device.item("list", 0);
        assertNull(device.dialog());
    }
}
