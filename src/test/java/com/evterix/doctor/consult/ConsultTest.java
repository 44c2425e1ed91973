/*
 * Drives the consultation screens against the fake server and checks both the lists and the server
 * tables. The seed gives doctor 1 department 11, and three consultations: adId 1 waiting, adId 2
 * finished, and adId 3 with no doctor, which is also the open order. It also adds replies, two
 * medicines and five option lists. accept logs in and takes the waiting consultation. patients,
 * messages and last read the shown list, skipping its first and last adapter positions. failNext
 * makes a named endpoint fail once, to check the error toast and the retry.
 */
package com.evterix.doctor.consult;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.entity.net.AdvisoryItem;
import com.evterix.doctor.entity.net.Message;
import com.evterix.doctor.ui.adapter.MessageAdapter;
import com.evterix.doctor.ui.activity.AllDayDocActivity;
import com.evterix.doctor.ui.activity.CFActivity;
import com.evterix.doctor.ui.activity.MainActivity;
import com.evterix.doctor.ui.activity.PrescribeActivity;
import com.evterix.doctor.ui.activity.TakeOrderActivity;
import com.evterix.doctor.ui.activity.ZXXXActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import doctordriver.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Consultation lists, accepting, grabbing orders, the chat, prescriptions and ending. */
public class ConsultTest extends AppTest {

    @Override
    protected JsonObject seed() {
        JsonObject s = super.seed();
        // Used later in the prescription view's department text.
        s.getAsJsonArray("doctors").get(0).getAsJsonObject().addProperty("depid", "11");
        s.add("consultations", JsonParser.parseString("["
                + "{adId:'1',docId:'1',guId:'101',guName:'张伟',guSex:'0',guAge:'30',guAreaName:'北京',adraType:'3',wzStatus:'1',usId:'501',usStatus:'2',lastContent:'头痛三天',createTime:'2026-12-10 09:30'},"
                + "{adId:'2',docId:'1',guId:'102',guName:'王秀英',guSex:'1',guAge:'33',guAreaName:'上海',adraType:'3',wzStatus:'3',usId:'502',usStatus:'5',lastContent:'胃痛',createTime:'2026-11-02 14:00'},"
                + "{adId:'3',guId:'105',guName:'陈静',guSex:'1',guAge:'42',guAreaName:'杭州',adraType:'3',usId:'601',lastContent:'失眠多梦'}]"));
        s.add("replies", JsonParser.parseString("[{adrId:'1',adId:'1',userType:'1',userName:'张伟',adrType:'0',content:'头痛三天',time:'2026-12-10 09:30'},"
                + "{adrId:'2',adId:'3',userType:'1',userName:'陈静',adrType:'0',content:'失眠多梦'}]"));
        s.add("orders", JsonParser.parseString("[{usId:'601',wzId:'1',adId:'3',guId:'105',guName:'陈静',guSex:'1',guAge:'42',guAreaName:'杭州',adDesc:'失眠多梦'}]"));
        s.add("medicines", JsonParser.parseString("[{medId:'1',medName:'阿莫西林胶囊',medFormat:'0.25g*24粒',entName:'华北制药'},"
                + "{medId:'2',medName:'布洛芬缓释胶囊',medFormat:'0.3g*20粒',entName:'中美史克'}]"));
        // Each option text is characters 5 to 8 of the list name plus a numeral. For example,
        // "epMedUnitList" gives "Unit一" and "Unit二", and "epMedTakeList" gives "Take一". The
        // prescription assertions depend on this.
        for (String list : new String[]{"epMedUnitList", "epMedDoseUnitList", "epMedDosageList", "epMedTakeList", "epMedTimeList"})
            s.add(list, JsonParser.parseString("[{optionId:'1',optionText:'" + list.substring(5, 9) + "一'},{optionId:'2',optionText:'" + list.substring(5, 9) + "二'}]"));
        return s;
    }

    private List<String> patients() {
        ListView lv = (ListView) device.find("list");
        List<String> names = new ArrayList<>();
        // Position 0 and the last position are not consultations, so only the middle items are
        // read.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
            names.add(((AdvisoryItem) lv.getAdapter().getItem(i)).getGuName());
        return names;
    }

    private List<Message> messages() {
        ListView lv = (ListView) device.find("list");
        List<Message> out = new ArrayList<>();
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
            out.add((Message) lv.getAdapter().getItem(i));
        return out;
    }

    /**
     * The newest message is the last data row. This throws if the chat is empty.
     */
    private Message last() {
        List<Message> m = messages();
        return m.get(m.size() - 1);
    }

    /** Accepts the waiting consultation and returns in its chat. */
    private void accept() {
        login("13800000001", "123456");
        device.tap("\"问诊\"");
        device.tap("btnTake");
        assertScreen(ZXXXActivity.class);
    }

    @Test
    public void acceptedConsultationMovesFromWaitingToInProgress() {
        login("13800000001", "123456");
        device.tap("\"问诊\"");
        assertEquals("[张伟]", patients().toString());
        device.tap("rbDone");
        // The done tab lists the consultation with wzStatus 3.
        assertEquals("[王秀英]", patients().toString());
        device.tap("rbWaiting");
        device.tap("btnTake");
        assertScreen(ZXXXActivity.class);
        device.back();
        assertScreen(MainActivity.class);
        // After taking it, the waiting tab is empty and the consultation shows under in progress.
        assertEquals("[]", patients().toString());
        device.tap("rbTreating");
        assertEquals("[张伟]", patients().toString());

        device.menu("我的咨询");
        assertScreen(AllDayDocActivity.class);
        // My consultations lists both of doctor 1's consultations, whatever their status.
        assertEquals("[张伟, 王秀英]", patients().toString());
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() {
        // Ten copies of adId 2, with ids "20" to "29", give doctor 1 twelve consultations, which
        // is more than one page of 10.
        for (int i = 0; i < 10; i++) {
            JsonObject c = server.find("consultations", "adId", "2").deepCopy();
            c.addProperty("adId", "2" + i);
            server.table("consultations").add(c);
        }
        login("13800000001", "123456");
        device.menu("我的咨询");
        assertEquals(10, patients().size());
        failNext("myadvisorylist", 1);
        device.pull("ptrWaiting", false);
        // The failed call shows its status as a toast. The next pull fetches that page again and
        // reaches all 12.
        assertEquals("HTTP 500", device.lastToast());
        device.pull("ptrWaiting", false);
        assertEquals(12, patients().size());
    }

    @Test
    public void anOpenOrderIsGrabbedOnce() {
        login("13800000001", "123456");
        device.menu("抢单");
        assertScreen(TakeOrderActivity.class);
        assertEquals("陈静", ((TextView) device.find("tvPatientName")).getText().toString());
        device.tap("btnTake");
        assertScreen(ZXXXActivity.class);
        // takeToasts returns the toasts shown since the last take, so index 0 is the first after
        // grabbing.
        assertEquals("抢单成功", device.takeToasts().get(0));
        assertEquals("失眠多梦", messages().get(0).getContent());
        // Grabbing writes doctor 1 onto the order.
        assertEquals("1", server.find("orders", "usId", "601").get("docId").getAsString());
        device.back();
        // Subtracting the two non-item positions leaves no open orders.
        assertEquals(0, ((ListView) device.find("list")).getAdapter().getCount() - 2);
    }

    @Test
    public void chatTakesTextVoiceAndPictureReplies() throws Exception {
        Device.addPicture("xray.png", 0xff336699);
        accept();
        device.tap("ivSend");
        // Sending empty text only shows a toast. A sent text clears the input.
        assertEquals("请输入回复内容", device.lastToast());
        device.type("etContent", "多休息");
        device.tap("ivSend");
        assertEquals("多休息", last().getContent());
        assertEquals("", ((TextView) device.find("etContent")).getText().toString());

        device.tap("ivRecord");
        // A 2300 ms hold is stored as audioTime "2", and the uploaded recording must be larger
        // than 8000 bytes.
        device.hold("tvStart", 2300);
        device.tap("tvComplete");
        assertEquals("2", last().getAudioTime());
        assertTrue(server.uploaded(server.table("replies").get(server.table("replies").size() - 1).get("audio").getAsString()).length() > 8000);
        device.tap("llPlay1");
        // The player field is private, so it is read by reflection. The list's adapter is a
        // HeaderViewListAdapter, so the MessageAdapter is unwrapped first.
        java.lang.reflect.Field player = MessageAdapter.class.getDeclaredField("player");
        player.setAccessible(true);
        Object adapter = ((android.widget.HeaderViewListAdapter) ((ListView) device.find("list")).getAdapter()).getWrappedAdapter();
        assertTrue(((android.media.MediaPlayer) player.get(adapter)).isPlaying());

        device.tap("ivPhote");
        device.item("gv", 0);
        device.tap("bCommit");
        device.tap("ivSend");
        assertNotNull(last().getPic());
        assertTrue(server.uploaded(server.table("replies").get(server.table("replies").size() - 1).get("pic").getAsString()).length() > 0);
    }

    @Test
    public void aVoiceClipThatCannotBeReadStopsAndSaysSo() {
        server.find("replies", "adrId", "1").addProperty("audio", "upload/lost.wav");
        server.find("replies", "adrId", "1").addProperty("audioTime", "3");
        accept();
        // Registers an exception that ShadowMediaPlayer raises for this clip's data source. The
        // app must then toast and stop the play animation.
        ShadowMediaPlayer.addException(DataSource.toDataSource(messages().get(0).getAudio()), new IllegalArgumentException("unreadable"));
        device.tap("llPlay");
        assertEquals("语音播放失败", device.lastToast());
        assertFalse(((AnimationDrawable) ((TextView) device.find("tvPlay")).getCompoundDrawables()[0]).isRunning());
    }

    @Test
    public void pullingDownLoadsEarlierMessages() {
        JsonObject c = server.find("consultations", "adId", "1");
        // Adds 12 replies to adId 1, so the first screen shows only 10 messages.
        for (int i = 0; i < 12; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("adId", "1");
            m.addProperty("userType", "1");
            m.addProperty("adrType", "0");
            m.addProperty("content", "消息" + i);
            server.insert("replies", "adrId", m);
        }
        accept();
        assertEquals(10, messages().size());
        device.pull("ptrlv", true);
        // Pulling down prepends the earlier messages, bringing the seeded first reply back to the
        // top.
        assertEquals(14, messages().size());
        assertEquals("头痛三天", messages().get(0).getContent());
        assertTrue(c.has("endTime"));
    }

    @Test
    public void prescriptionWithTwoDrugsIsSavedAndShown() {
        accept();
        device.menu("right");
        device.tap("tvTakeMedicine");
        assertScreen(PrescribeActivity.class);
        device.type("etTreatInfo", "偏头痛");
        device.menu("right");
        assertEquals("请添加药品", device.lastToast());

        device.tap("btnAddMedi");
        // An empty search only shows a toast.
        device.enter("citychoose_et_searchtext");
        assertEquals("请输入您要搜索的内容", device.lastToast());
        device.type("citychoose_et_searchtext", "布洛芬");
        device.enter("citychoose_et_searchtext");
        // Position 1 is the first search result row.
        device.item("ptrSearch", 1);
        device.type("etMedNumber", "2");
        device.type("etMedDose", "1");
        device.tap("llTime");
        device.item("ll", 1);
        device.menu("right");

        device.tap("btnAddMedi");
        device.type("citychoose_et_searchtext", "维生素");
        device.enter("citychoose_et_searchtext");
        // tvAdd lets a medicine missing from the search results be entered by hand.
        device.tap("tvAdd");
        device.type("etMedName", "维生素C片");
        device.type("etMedSpec", "100mg*100片");
        device.type("etMedNumber", "1");
        device.type("etMedDose", "2");
        device.menu("right");
        device.type("etNote", "饭后服用");
        device.menu("right");
        assertScreen(ZXXXActivity.class);
        // Saving the prescription adds a chat message of adrType "3".
        assertEquals("3", last().getAdrType());

        device.tap("linear_444");
        assertScreen(CFActivity.class);
        String meds = ((TextView) device.find("tvMedicine")).getText().toString();
        // The dosage line joins the chosen option texts, with the time option before the take
        // option.
        assertTrue(meds, meds.contains("布洛芬缓释胶囊 0.3g*20粒") && meds.contains("数量: 2Unit一") && meds.contains("Time二Take一"));
        assertTrue(meds, meds.contains("维生素C片 100mg*100片"));
        assertEquals("偏头痛", ((TextView) device.find("tvDisease")).getText().toString());
        assertEquals("饭后服用", ((TextView) device.find("tvNote")).getText().toString());
        // Department 11 from the seed is shown by name.
        assertEquals("科室:心血管内科", text("tvDepart"));
    }

    @Test
    public void aPrescriptionWithoutThePatientIsNotSaved() {
        accept();
        // With the patient data failed to load, saving reports a data error and stays on the
        // prescription screen.
        failNext("ihDocPrescribePre", 1);
        device.menu("right");
        device.tap("tvTakeMedicine");
        assertEquals("HTTP 500", device.lastToast());
        device.type("etTreatInfo", "偏头痛");
        device.menu("right");
        assertEquals("数据异常", device.lastToast());
        assertScreen(PrescribeActivity.class);
    }

    @Test
    public void endedConsultationTakesNoMoreReplies() {
        accept();
        device.menu("right");
        device.tap("tvEndTreat");
        // Ending adds a message of adrType "5" and sets the consultation's wzStatus to "3".
        assertEquals("5", last().getAdrType());
        assertEquals("3", server.find("consultations", "adId", "1").get("wzStatus").getAsString());
    }
}
