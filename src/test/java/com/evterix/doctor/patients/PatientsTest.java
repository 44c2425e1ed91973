/*
 * Drives the doctor app's patient screens through the device driver against a seeded server, and
 * checks both what is shown and what the server stores. seed() extends the base seed with twelve
 * patients and one consultation, and every test logs in as the same doctor before it opens a
 * screen. rows() and name() read the list's adapter, where the patient rows sit between one
 * leading and one trailing entry, so row r is adapter position r+1. The counts the tests expect
 * follow from the seed: 12 in total, 3 created this month, 3 marked family and 10 shown before the
 * list is pulled for more.
 */
package com.evterix.doctor.patients;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.entity.net.Gu;
import com.evterix.doctor.ui.activity.HZXQActivity;
import com.evterix.doctor.ui.activity.MyFollowPatientActivity;
import com.evterix.doctor.ui.activity.MyPatientActivity;
import com.evterix.doctor.ui.activity.XGBZActivity;
import com.evterix.doctor.ui.activity.XZHZActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The patients tab, my patients, patient detail and remark, followers and the patient picker. */
public class PatientsTest extends AppTest {
    /**
     * The index of each name sets its guId (100 plus the index), its age (30 plus the index) and
     * its place in the lists, so name(11) expects 孙杰, the last one.
     */
    private static final String[] NAMES = {"张伟", "王秀英", "李娜", "刘洋", "陈静", "杨磊", "黄敏", "赵军", "周丽", "吴强", "徐芳", "孙杰"};

    @Override
    protected JsonObject seed() {
        JsonObject seed = super.seed();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        JsonArray patients = new JsonArray();
        for (int i = 0; i < NAMES.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("docId", "1");
            p.addProperty("guId", String.valueOf(100 + i));
            p.addProperty("guName", NAMES[i]);
            // Sex alternates between "0" and "1", which the screens show as 男 and 女: 张伟 (i=0) is 男
            // and 王秀英 (i=1) is 女.
            p.addProperty("sex", String.valueOf(i % 2));
            p.addProperty("guAge", String.valueOf(30 + i));
            p.addProperty("guArea", "北京");
            // Only i=0..2 (张伟, 王秀英, 李娜) fall in the current month, which gives 本月新增 3; the rest
            // date from 2020.
            p.addProperty("createTime", (i < 3 ? month : "2020-01") + "-01");
            // i=0, 4 and 8 mark 张伟, 陈静 and 周丽 as family, the three rows the llHomeDoc tab shows,
            // with 陈静 at row 1.
            if (i % 4 == 0)
                p.addProperty("family", "1");
            patients.add(p);
        }
        seed.add("patients", patients);
        // There is one consultation, for guId 100, and its lastContent is what the detail screen
        // shows as tvTitle for 张伟.
        JsonObject c = new JsonObject();
        c.addProperty("docId", "1");
        c.addProperty("guId", "100");
        c.addProperty("lastContent", "头痛三天");
        c.addProperty("createTime", "2026-12-01 09:00");
        JsonArray cs = new JsonArray();
        cs.add(c);
        seed.add("consultations", cs);
        return seed;
    }

    private int rows() {
        ListView lv = (ListView) device.find("list");
        // Two adapter entries are not patients, so 12 patients give a count of 14.
        return lv.getAdapter().getCount() - 2;
    }

    private String name(int row) {
        ListView lv = (ListView) device.find("list");
        return ((Gu) lv.getAdapter().getItem(row + 1)).getGuName();
    }

    @Test
    public void patientsTabCountsSearchesSwitchesAndPages() {
        login("13800000001", "123456");
        assertEquals("患者总数          12", ((TextView) device.find("tvPatientNumber")).getText().toString());
        assertEquals("本月新增          3", ((TextView) device.find("tvPatientAdd")).getText().toString());
        assertEquals(10, rows());
        // Pulling with false loads the rest (10 + 2). Pulling with true goes back to the first 10.
        device.pull("ptr", false);
        assertEquals(12, rows());
        assertEquals("孙杰", name(11));
        device.pull("ptr", true);
        assertEquals(10, rows());

        device.type("etQuery", "王");
        device.enter("etQuery");
        assertEquals(1, rows());
        assertEquals("王秀英", name(0));
        // Clearing the text brings back the first page without pressing enter.
        device.type("etQuery", "");
        assertEquals(10, rows());

        device.tap("llHomeDoc");
        assertEquals(3, rows());
        assertEquals("陈静", name(1));
        device.tap("llMyPatient");
        assertEquals(10, rows());
    }

    @Test
    public void myPatientsPagesTheSameWay() {
        login("13800000001", "123456");
        device.launch(MyPatientActivity.class);
        device.pull("ptr", false);
        assertEquals(12, rows());
        // A second pull past the end keeps the count at 12, so no page is added twice.
        device.pull("ptr", false);
        assertEquals(12, rows());
    }

    @Test
    public void patientDetailShowsConsultationsAndTheChangedRemark() {
        login("13800000001", "123456");
        // Position 1 is the first patient row, 张伟 (guId 100, age 30).
        device.item("ptr", 1);
        assertScreen(HZXQActivity.class);
        assertEquals("张伟", ((TextView) device.find("tvName")).getText().toString());
        assertEquals("男  30  北京", ((TextView) device.find("tvInfo")).getText().toString());
        assertEquals("头痛三天", ((TextView) device.find("tvTitle")).getText().toString());
        device.tap("tvRemark");
        assertScreen(XGBZActivity.class);
        device.type("etContent", "高血压，按时复诊");
        device.tap("bCommit");
        assertScreen(HZXQActivity.class);
        assertEquals("修改成功", device.lastToast());
        assertEquals("高血压，按时复诊", ((TextView) device.find("tvRemark")).getText().toString());
        // The remark must also reach the server's record for guId 100, not only the screen.
        assertEquals("高血压，按时复诊", server.find("patients", "guId", "100").get("remark").getAsString());
    }

    @Test
    public void patientsFollowingMeAreListedWithTheirSex() {
        login("13800000001", "123456");
        device.launch(MyFollowPatientActivity.class);
        assertEquals(12, ((ListView) device.find("list")).getAdapter().getCount() - 2);
        assertEquals("男   30岁   北京", ((TextView) device.find("tvInfo", 0)).getText().toString());
        assertEquals("女   31岁   北京", ((TextView) device.find("tvInfo", 1)).getText().toString());
    }

    @Test
    public void patientPickerFiltersAndReturnsTheChosenPatient() {
        login("13800000001", "123456");
        Activity picker = device.launch(XZHZActivity.class);
        device.type("etQuery", "李");
        // Typing 李 leaves 李娜 first in the grid. The pick comes back in the result intent as a Gu
        // under XZHZActivity.GU.
        device.item("gv", 0);
        Gu gu = (Gu) shadowOf(picker).getResultIntent().getSerializableExtra(XZHZActivity.GU);
        assertEquals("李娜", gu.getGuName());
    }
}
