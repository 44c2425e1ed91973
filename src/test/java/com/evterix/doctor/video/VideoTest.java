/*
 * Checks the consultation settings screen and the video consultation list against a seeded server.
 * seed() adds service terms, two agreements, two video slots for doctor 1, and two video consults.
 * Consult 701, with usStatus 2, is the one to book. Consult 702, with usStatus 3, carries a Zoom
 * meeting number and a window from one hour before to one hour after the seed is built, so it can
 * be joined while the test runs. The failure case makes the settings request fail before the
 * screen opens.
 */
package com.evterix.doctor.video;

import android.widget.TextView;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.ui.activity.AgreementActivity;
import com.evterix.doctor.ui.activity.TreatOnVideoActivity;
import com.evterix.doctor.ui.activity.TreatSettingActivity;
import com.evterix.doctor.ui.activity.ZZYUActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;


import us.zoom.sdk.ZoomSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Consultation settings with their agreements, and video consultations: booking and joining. */
public class VideoTest extends AppTest {

    @Override
    protected JsonObject seed() {
        JsonObject s = super.seed();
        String begin = inHours(-1);
        String end = inHours(1);
        s.add("familyServices", JsonParser.parseString("[{serviceId:'1',viewInfo:'一个月'},{serviceId:'2',viewInfo:'三个月'},{serviceId:'3',viewInfo:'半年'},{serviceId:'4',viewInfo:'一年'}]"));
        // Type 3 is the agreement the second tvAgreement opens, which shows 视频协议正文.
        s.add("agreements", JsonParser.parseString("[{type:'1',text:'图文协议正文'},{type:'3',text:'视频协议正文'}]"));
        s.add("videoSlots", JsonParser.parseString("[{svsId:'1',docId:'1',period:'1',svsName:'08:00-09:00'},{svsId:'2',docId:'1',period:'2',svsName:'14:00-15:00'}]"));
        s.add("videoConsults", JsonParser.parseString("[{usId:'701',docId:'1',guName:'黄敏',guSex:'1',guAge:'48',guAreaName:'北京',usStatus:'2'},"
                + "{usId:'702',docId:'1',guName:'赵军',guSex:'0',guAge:'51',guAreaName:'上海',usStatus:'3',zoomId:'845612973',beginTime:'" + begin + "',endTime:'" + end + "'}]"));
        return s;
    }

    @Test
    public void switchedOnServicesWithPricesAreKept() {
        login("13800000001", "123456");
        device.menu("诊疗设置");
        assertScreen(TreatSettingActivity.class);
        device.tap("ivPic");
        device.tap("ivPic2");
        device.type("tvPrice", "30");
        // With the second switch on and only the first price typed, saving asks for the video
        // price and stays on the screen.
        device.tap("btnDoneSetting");
        assertEquals("请输入视频问诊的价格", device.lastToast());
        device.type("tvPrice", 1, "80");
        device.tap("tvAgreement", 1);
        assertScreen(AgreementActivity.class);
        assertEquals("视频协议正文", ((TextView) device.find("tvDesc")).getText().toString());
        device.back();
        device.tap("btnDoneSetting");
        // Reopening the screen shows the saved prices read back, 30 and 80.
        device.menu("诊疗设置");
        assertEquals("30", ((TextView) device.find("tvPrice", 0)).getText().toString());
        assertEquals("80", ((TextView) device.find("tvPrice", 1)).getText().toString());
        assertEquals("0", server.find("settings", "docId", "1").get("isVideo").getAsString());
        assertEquals("1", server.find("settings", "docId", "1").get("isOps").getAsString());
    }

    @Test
    public void settingsThatDidNotLoadAreNotSaved() {
        login("13800000001", "123456");
        failNext("ihDocSettingWzPre", 1);
        device.menu("诊疗设置");
        assertEquals("HTTP 500", device.lastToast());
        device.tap("ivPic");
        device.tap("btnDoneSetting");
        // When the settings fail to load, the done button stays disabled, so the toggled switch is
        // not saved and the screen stays open.
        assertFalse(device.find("btnDoneSetting").isEnabled());
        assertScreen(TreatSettingActivity.class);
    }

    @Test
    public void aBookedSlotIsTakenAndTheMeetingIsJoined() {
        login("13800000001", "123456");
        device.menu("视频问诊");
        assertScreen(TreatOnVideoActivity.class);
        device.tap("btn", 0);
        assertScreen(ZZYUActivity.class);
        device.tap("btnReserve");
        assertEquals("请选择您要预约的时间", device.lastToast());
        // Reserving without a chosen slot only prompts. Item 0 of the second time grid is the slot
        // that gets booked.
        device.item("zzyu_time_gv2", 0);
        device.tap("btnReserve");
        assertEquals("预约成功", device.lastToast());
        assertScreen(TreatOnVideoActivity.class);
        // After booking, consult 701's button reads 待开启.
        assertEquals("待开启", ((android.widget.Button) device.find("btn", 0)).getText().toString());

        device.tap("btn", 1);
        // The second consult's button joins its Zoom meeting using the seeded zoomId, 845612973.
        assertEquals("845612973", ZoomSDK.getInstance().getMeetingService().meetingNo);
        assertEquals("李明", ZoomSDK.getInstance().getMeetingService().displayName);
    }
}
