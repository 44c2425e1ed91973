/*
 * Drives the app's card screens against the fake server and checks both what the lists show and
 * the rows left in the server tables. The seed holds three card kinds, one stock row for doctor 1,
 * two pending applications, one drifting card and three patients. cards reads the medicine names
 * shown in a list, and appends the available count once openMyCards has set mine. Every test logs
 * in first, then navigates by menu, tap or direct launch.
 */
package com.evterix.doctor.cards;

import android.widget.ListView;
import android.widget.TextView;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.entity.net.Card;
import com.evterix.doctor.ui.activity.FFActivity;
import com.evterix.doctor.ui.activity.GTFKActivity;
import com.evterix.doctor.ui.activity.HZXQActivity;
import com.evterix.doctor.ui.activity.MedDetailActivity;
import com.evterix.doctor.ui.activity.PLKActivity;
import com.evterix.doctor.ui.activity.QQKActivity;
import com.evterix.doctor.ui.activity.SQQQKActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Cards offered and mine, granting, giving one to a patient, applying, drifting cards, detail. */
public class CardsTest extends AppTest {

    @Override
    protected JsonObject seed() {
        JsonObject s = super.seed();
        // cid links rows across tables. The cardStock row gives doctor 1 two cards of cid 1, which
        // the grant and give tests use up.
        s.add("cards", JsonParser.parseString("[{cid:'1',medName:'阿托伐他汀钙片',entName:'辉瑞制药',medFormat:'20mg*7片',medPack:'盒',cardType:'1',fees:'30',actFlag:'1',availableNum:20},"
                + "{cid:'2',medName:'二甲双胍缓释片',entName:'中美施贵宝',medFormat:'0.5g*30片',cardType:'1',fees:'25',actFlag:'1',availableNum:20},"
                + "{cid:'3',medName:'氨氯地平片',entName:'辉瑞制药',medFormat:'5mg*7片',cardType:'2',fees:'200',actFlag:'1',availableNum:10}]"));
        s.add("cardStock", JsonParser.parseString("[{ceId:'1',docId:'1',cid:'1',availableNum:2}]"));
        s.add("cardApplications", JsonParser.parseString("[{ceId:'11',docId:'1',cid:'2',applynum:'10',applyuser:'中美施贵宝'},{ceId:'12',docId:'1',cid:'3',applynum:'5',applyuser:'辉瑞制药'}]"));
        s.add("raftingCards", JsonParser.parseString("[{cid:'2',ceId:'21',medName:'二甲双胍缓释片',cardType:'1',fees:'25',actFlag:'1',applyuser:'王芳',applynum:'3'}]"));
        s.add("patients", JsonParser.parseString("[{docId:'1',guId:'101',guName:'张伟',sex:'0'},{docId:'1',guId:'102',guName:'王秀英',sex:'1'},{docId:'1',guId:'103',guName:'李娜',sex:'1'}]"));
        return s;
    }

    /**
     * Set by openMyCards and never reset within a test, so every later cards() call appends
     * counts.
     */
    private boolean mine;

    private List<String> cards(int n) {
        ListView lv = (ListView) device.find("list", n);
        List<String> out = new ArrayList<>();
        // Skips the first and last adapter positions, which are not cards. For example, a count of
        // 4 reads only items 1 and 2.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            Card c = (Card) lv.getAdapter().getItem(i);
            out.add(c.getMedName() + (mine ? "x" + c.getAvailableNum() : ""));
        }
        return out;
    }

    private void openMyCards() {
        device.tap("\"我的亲亲卡\"");
        mine = true;
    }

    @Test
    public void acceptOneRefuseAnotherAndMyCardsChange() {
        login("13800000001", "123456");
        device.menu("亲亲卡");
        assertScreen(QQKActivity.class);
        assertEquals("[二甲双胍缓释片, 氨氯地平片]", cards(0).toString());
        // After the accept removes the first application, the other one moves to index 0. That is
        // why the refuse also taps index 0 and the list ends empty.
        device.tap("tvAgree", 0);
        device.tap("tvRefuse", 0);
        assertEquals("[]", cards(0).toString());
        openMyCards();
        device.pull("ptrlv2", true);
        // The ten accepted cards of cid 2 now sit beside the two of cid 1. Pulling the other way
        // must not duplicate rows.
        assertEquals("[阿托伐他汀钙片x2, 二甲双胍缓释片x10]", cards(0).toString());
        device.pull("ptrlv2", false);
        assertEquals("[阿托伐他汀钙片x2, 二甲双胍缓释片x10]", cards(0).toString());
        assertEquals("申请人：中美施贵宝", text("tvApplyUser", 1));
    }

    @Test
    public void grantingChecksPatientsAndCountThenLowersIt() {
        login("13800000001", "123456");
        device.menu("亲亲卡");
        openMyCards();
        device.tap("tvCommit", 0);
        assertScreen(FFActivity.class);
        // The commits are tried in order: with no patient, then with three patients for two cards,
        // then after tapping the third again to unselect it.
        device.tap("bCommit");
        assertEquals("请选择患者", device.lastToast());
        device.item("gv", 0);
        device.item("gv", 1);
        device.item("gv", 2);
        device.tap("bCommit");
        assertEquals("选择的人数超过了亲亲卡张数", device.lastToast());
        device.item("gv", 2);
        device.tap("bCommit");
        // Granting to two patients takes the stock from 2 to 0 and adds two patientCards rows for
        // cid 1.
        assertEquals(0, server.find("cardStock", "ceId", "1").get("availableNum").getAsInt());
        assertEquals(2, server.where("patientCards", p -> p.get("cid").getAsString().equals("1")).size());
    }

    @Test
    public void aCardIsGivenToOnePatientFromTheDetail() {
        login("13800000001", "123456");
        device.item("ptr", 1);
        assertScreen(HZXQActivity.class);
        device.tap("tvCard");
        assertScreen(GTFKActivity.class);
        device.tap("tvCommit", 0);
        assertEquals("发放成功", device.lastToast());
        // Giving one card from the patient detail lowers the stock from 2 to 1.
        assertEquals(1, server.find("cardStock", "ceId", "1").get("availableNum").getAsInt());
        // The expression yields "[]" only when the remaining list's adapter is empty.
        assertEquals("[]", String.valueOf(((ListView) device.find("lv")).getAdapter().getCount() == 0 ? "[]" : "left"));
    }

    @Test
    public void applyForTwoKindsWithQuantities() {
        login("13800000001", "123456");
        device.launch(SQQQKActivity.class);
        device.tap("bCommit");
        assertEquals("请选择亲亲卡", device.lastToast());
        // Two taps on the first kind and one on the second. The assertions show these are cid 1
        // and cid 3.
        device.tap("ivPlus", 0);
        device.tap("ivPlus", 0);
        device.tap("ivPlus", 1);
        device.tap("bCommit");
        // Two seeded applications plus the two new ones make 4 rows.
        assertEquals(4, server.table("cardApplications").size());
        // Index 1 is used because seeded application 12 is already the first cid 3 row.
        assertEquals("1", server.where("cardApplications", a -> a.get("cid").getAsString().equals("3")).get(1).get("applynum").getAsString());
        assertEquals("2", server.find("cardApplications", "cid", "1").get("applynum").getAsString());
    }

    @Test
    public void aDriftingCardsDetailAndClaimingIt() {
        login("13800000001", "123456");
        device.menu("漂流卡");
        assertScreen(PLKActivity.class);
        assertEquals("[二甲双胍缓释片]", cards(0).toString());
        device.tap("tvDetail", 0);
        assertScreen(MedDetailActivity.class);
        assertEquals("二甲双胍缓释片", ((TextView) device.find("tvMed")).getText().toString());
        device.tap("tvDetail");
        assertEquals("0.5g*30片", ((TextView) device.find("tvFormat")).getText().toString());
        device.back();
        device.back();
        // Claiming the drifting card empties the drift list. Its three cards of cid 2 then show
        // under my cards.
        device.tap("tvCommit", 0);
        assertEquals("[]", cards(0).toString());
        device.back();
        device.menu("亲亲卡");
        openMyCards();
        assertEquals("[阿托伐他汀钙片x2, 二甲双胍缓释片x3]", cards(0).toString());
    }
}
