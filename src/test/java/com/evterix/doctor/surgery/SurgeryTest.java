/*
 * Drives the expert search, the surgery request form, and the surgery list with its reply thread,
 * all against a seeded server. seed() adds two provinces with one city each, two departments with
 * one child each, three experts, one patient, and one surgery with a single reply from its expert.
 * experts() reads the names between the list adapter's first and last entries, which are not
 * experts. The request tests check the form's prompts in order, then look up the surgery the
 * server stored by sType "2".
 */
package com.evterix.doctor.surgery;

import android.widget.ListView;
import android.widget.TextView;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.entity.net.Doctor;
import com.evterix.doctor.entity.net.Message;
import com.evterix.doctor.ui.activity.ExpertActivity;
import com.evterix.doctor.ui.activity.MYZDActivity;
import com.evterix.doctor.ui.activity.MYZDXXActivity;
import com.evterix.doctor.ui.activity.OperationActivity;
import com.evterix.doctor.ui.activity.YYSSActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import doctordriver.Device;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Experts, surgery requests, their reply threads and my surgeries. */
public class SurgeryTest extends AppTest {

    @Override
    protected JsonObject seed() {
        JsonObject s = super.seed();
        s.add("provinces", JsonParser.parseString("[{id:'110000',name:'北京市',city:[{id:'110100',name:'北京'}]},{id:'310000',name:'上海市',city:[{id:'310100',name:'上海'}]}]"));
        s.add("departments", JsonParser.parseString("[{id:'1',name:'内科'},{id:'11',name:'心血管内科',parent:'1'},{id:'2',name:'外科'},{id:'21',name:'普外科',parent:'2'}]"));
        // 张华 works in cardiology in Beijing, 陈立 in general surgery in Shanghai, and 陈明 in
        // cardiology in Shanghai, so each filter drops a known set.
        s.add("experts", JsonParser.parseString("[{docId:'901',docName:'张华',depart:'心血管内科',depId:'11',parentDepId:'1',areaId:'110100',provinceId:'110000',area:'北京',sex:'男'},"
                + "{docId:'902',docName:'陈立',depart:'普外科',depId:'21',parentDepId:'2',areaId:'310100',provinceId:'310000',area:'上海',sex:'男'},"
                + "{docId:'903',docName:'陈明',depart:'心血管内科',depId:'11',parentDepId:'1',areaId:'310100',provinceId:'310000',area:'上海',sex:'男'}]"));
        s.add("patients", JsonParser.parseString("[{docId:'1',guId:'101',guName:'张伟',sex:'0'}]"));
        // status "3" and guSex "1" are what the surgery list shows as 处理中 and 女.
        s.add("surgeries", JsonParser.parseString("[{sId:'1',userId:'1',docId:'901',title:'邀约会诊：张伟',guName:'张伟',guSex:'1',sDesc:'会诊',status:'3',isremote:'1',fee:'500',deadline:'90'}]"));
        s.add("surgeryReplies", JsonParser.parseString("[{srId:'1',sId:'1',userId:'901',userName:'张华',userType:'3',content:'请上传资料'}]"));
        return s;
    }

    private List<String> experts() {
        ListView lv = (ListView) device.find("list");
        List<String> out = new ArrayList<>();
        // Positions 0 and count-1 are skipped because they are the entries around the experts.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
            out.add(((Doctor) lv.getAdapter().getItem(i)).getDocName());
        return out;
    }

    @Test
    public void expertsAreFilteredByAreaDepartmentAndName() {
        login("13800000001", "123456");
        device.menu("名医主刀");
        assertScreen(MYZDActivity.class);
        assertEquals("[张华, 陈立, 陈明]", experts().toString());
        device.tap("tvQBDQ");
        // Choosing 上海 as the area keeps the two Shanghai experts, 陈立 and 陈明.
        device.item("lv1", 2);
        device.item("lv2", 0);
        assertEquals("上海", ((TextView) device.find("tvQBDQ")).getText().toString());
        assertEquals("[陈立, 陈明]", experts().toString());
        device.tap("tvQBKS");
        // The department pick then leaves only 陈明, the Shanghai cardiologist, because the filters
        // add up.
        device.item("lv1", 1);
        device.item("lv2", 0);
        assertEquals("[陈明]", experts().toString());
        // 立 matches only 陈立, whom the department filter has already removed, so the list ends up
        // empty.
        device.type("etQuery", "立");
        device.enter("etQuery");
        assertEquals("[]", experts().toString());
    }

    @Test
    public void aRequestKeepsItsPatientTextVoiceAndPicture() throws Exception {
        Device.addPicture("ct.png", 0xff884422);
        login("13800000001", "123456");
        device.menu("名医主刀");
        // Position 2 is the second expert, 陈立 (docId 902), whom the stored request must name.
        device.item("ptrlv", 2);
        assertScreen(ExpertActivity.class);
        assertEquals("陈立", ((TextView) device.find("tvName")).getText().toString());
        device.tap("tvYYSS");
        assertScreen(YYSSActivity.class);
        // Submitting an empty form first asks for a patient. With a patient but no text it asks
        // for a description, so the checks run in that order.
        device.tap("bCommit");
        assertEquals("请选择患者", device.lastToast());
        device.tap("etName");
        device.item("gv", 0);
        device.tap("bCommit");
        assertEquals("请描述一下您的问题", device.lastToast());
        device.type("etContent", "胆囊结石，拟行腹腔镜手术");
        device.tap("iv");
        device.item("gv", 0);
        device.tap("bCommit");
        // Holding tvStart for 2300 ms records a voice clip, and its upload has to exceed 8000
        // bytes.
        device.hold("tvStart", 2300);
        device.tap("bCommit");
        device.tap("button3");
        assertScreen(ExpertActivity.class);

        // The new request is found by sType 2, which the seeded surgery does not have.
        JsonObject sur = server.find("surgeries", "sType", "2");
        assertEquals("902", sur.get("docId").getAsString());
        assertEquals("张伟", sur.get("guName").getAsString());
        assertEquals("胆囊结石，拟行腹腔镜手术", sur.get("sDesc").getAsString());
        assertTrue(server.uploaded(sur.get("pics").getAsString()).length() > 0);
        assertTrue(server.uploaded(sur.get("audio").getAsString()).length() > 8000);
    }

    @Test
    public void aDeletedRecordingIsNotSent() {
        login("13800000001", "123456");
        device.menu("名医主刀");
        device.item("ptrlv", 2);
        device.tap("tvYYSS");
        device.tap("etName");
        device.item("gv", 0);
        device.type("etContent", "复查");
        device.hold("tvStart", 2300);
        // ivDelete, confirmed with button1, drops the recording before sending, so the stored
        // request has no audio or a JSON null.
        device.tap("ivDelete");
        device.tap("button1");
        device.tap("bCommit");
        device.tap("button3");
        JsonObject sur = server.find("surgeries", "sType", "2");
        assertTrue(!sur.has("audio") || sur.get("audio").isJsonNull());
    }

    @Test
    public void mySurgeriesShowTheirStatusesAndTheThreadTakesAReply() {
        login("13800000001", "123456");
        device.launch(OperationActivity.class);
        assertEquals("处理中", ((TextView) device.find("tvStatus")).getText().toString());
        assertEquals("女", text("tvSex"));
        device.tap("rbSurgery");
        assertEquals("支付剩余时间：", ((TextView) device.find("tvType")).getText().toString());
        device.item("ptr", 1);
        assertScreen(MYZDXXActivity.class);
        device.type("etContent", "已上传");
        device.tap("ivSend");
        ListView lv = (ListView) device.find("list");
        // The seeded reply plus the one just sent make two rows. The new one sits at adapter
        // position 2, after the leading entry and the old reply.
        assertEquals(2, lv.getAdapter().getCount() - 2);
        assertEquals("已上传", ((Message) lv.getAdapter().getItem(2)).getContent());
    }
}
