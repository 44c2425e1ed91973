/*
 * Tests the money screens: balance and statement, adding and deleting a bank card, withdrawing,
 * the points list, exchanging points for cash and the page on how to earn points. The seed
 * supplies provinces with nested cities, two banks, one statement entry, one points record and a
 * rule of 10 points per yuan. Each test logs in first, then launches the screen it needs; after
 * each action it checks the server rows for balance, points, cards and payments.
 */
package com.evterix.doctor.money;

import android.widget.ListView;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.ui.activity.HQJFActivity;
import com.evterix.doctor.ui.activity.JFDHActivity;
import com.evterix.doctor.ui.activity.TJYHKActivity;
import com.evterix.doctor.ui.activity.TXActivity;
import com.evterix.doctor.ui.activity.WDJFActivity;
import com.evterix.doctor.ui.activity.ZHGLActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Balance and statement, bank cards, withdrawing, points, points to cash, how to earn points. */
public class MoneyTest extends AppTest {

    /**
     * Adds what the money screens read; each province carries its cities, with an entry for all
     * cities first.
     */
    @Override
    protected JsonObject seed() {
        JsonObject s = super.seed();
        s.add("provinces", JsonParser.parseString("[{id:'110000',name:'北京市',city:[{id:'110000',name:'全部'},{id:'110100',name:'北京'}]}]"));
        s.add("banks", JsonParser.parseString("[{id:'1',name:'中国工商银行'},{id:'2',name:'招商银行'}]"));
        // A single statement entry of type 61 worth 20.00, listed below the withdrawal in the
        // first test.
        s.add("payments", JsonParser.parseString("[{docId:'1',type:'61',fee:'20.00',time:'2026-12-10 10:00'}]"));
        s.add("pointRecords", JsonParser.parseString("[{docId:'1',ksFlag:'1',percent:'30',medName:'氨氯地平片',time:'2026-12-05'}]"));
        // 10 points per yuan, so 2 yuan costs 20 points in the exchange test.
        s.add("pointRules", JsonParser.parseString("[{pointsPerYuan:'10',text:'每10积分可兑换1元'}]"));
        return s;
    }

    /**
     * Reads the first list on screen and subtracts two adapter entries that are not data rows; an
     * adapter count of 3 gives 1 row.
     */
    private int rows(String id) {
        return ((ListView) device.find("list", 0)).getAdapter().getCount() - 2;
    }

    @Test
    public void addACardWithdrawToItAndDeleteIt() {
        login("13800000001", "123456");
        device.launch(ZHGLActivity.class);
        assertEquals("100", text("tvBalance"));
        assertEquals(1, rows("list"));
        device.tap("\"绑定银行卡\"");
        device.tap("llAdd");
        assertScreen(TJYHKActivity.class);
        device.type("etName", "李明");
        device.type("etCardNum", "6225880112345678");
        device.tap("etBankName");
        // Position 1 is the second seeded bank, which the field then shows.
        device.item("lv", 1);
        assertEquals("招商银行", text("etBankName"));
        device.tap("etCity");
        // Picks the first province, then its first city entry.
        device.item("lv1", 0);
        device.item("lv2", 0);
        device.type("etKHH", "北京分行");
        device.tap("bCommit");
        assertEquals("6225880112345678", server.find("bankCards", "docId", "1").get("cardnum").getAsString());

        assertScreen(ZHGLActivity.class);
        device.tap("\"收支表\"");
        device.tap("llCommit");
        assertScreen(TXActivity.class);
        device.tap("bCommit");
        // An empty amount and an amount of 0 give the same rejection toast.
        assertEquals("请输入正确的金额", device.lastToast());
        device.type("etFee", "0");
        device.tap("bCommit");
        assertEquals("请输入正确的金额", device.lastToast());
        device.type("etFee", "40");
        device.tap("etBankCard");
        device.item("select_dialog_listview", 0);
        device.tap("bCommit");
        // Withdrawing 40 from a balance of 100 leaves 60.
        assertEquals("60", server.find("doctors", "id", "1").get("money").getAsString());
        assertScreen(ZHGLActivity.class);
        device.pull("ptrlv", true);
        assertEquals("60", text("tvBalance"));
        assertEquals(2, rows("list"));
        // The pending withdrawal of 40 is listed above the seeded entry of 20.00.
        assertEquals("提现-未审核 -40元 图文问诊 +20.00元", text("tvType") + " " + text("tvFee") + " " + text("tvType", 1) + " " + text("tvFee", 1));
        device.tap("ivInfo");
        // The card is labelled with its bank and the last four digits of 6225880112345678, 5678.
        assertEquals("招商银行(5678)", text("message"));
        device.back();

        // With the seeded entry removed, only the withdrawal is left on the statement after the
        // card is deleted.
        server.table("payments").remove(0);
        device.tap("\"绑定银行卡\"");
        // A long press on the card opens a confirm dialog; button1 confirms deleting it.
        device.press("lv", 1);
        device.tap("button1");
        assertEquals(0, server.table("bankCards").size());
        device.tap("\"收支表\"");
        assertEquals(1, rows("list"));
    }

    @Test
    public void failedListsSayWhyAndArePulledAgain() {
        login("13800000001", "123456");
        // The points list fails once as it opens and says so in a toast.
        failNext("qryMyIntegralList", 1);
        device.launch(WDJFActivity.class);
        assertEquals("HTTP 500", device.lastToast());
        device.launch(ZHGLActivity.class);
        device.tap("\"绑定银行卡\"");
        // The bank list fails on one pull; the card added after it appears on the next pull.
        failNext("mybanklist", 1);
        device.pull("lv", true);
        server.table("bankCards").add(JsonParser.parseString("{id:'5',docId:'1',bankname:'中国工商银行',cardnum:'6222020012345678'}").getAsJsonObject());
        device.pull("lv", true);
        assertEquals(1, rows("list"));
    }

    @Test
    public void pointsTurnIntoCashAndTheRulesAreShown() {
        login("13800000001", "123456");
        device.launch(WDJFActivity.class);
        assertEquals("30", text("wdjf_point"));
        device.tap("jifen_button");
        assertScreen(JFDHActivity.class);
        device.tap("pointexchange_btn_commit");
        // Committing with no amount is rejected with a toast.
        assertEquals("请入兑换金额！", device.lastToast());
        device.type("pointexchagnge_et_money", "2");
        device.tap("pointexchange_btn_commit");
        // 2 yuan at 10 points per yuan costs 20 of the 30 points, leaving 10; the balance goes
        // from 100 to 102.
        assertEquals("10", server.find("doctors", "id", "1").get("integral").getAsString());
        assertEquals("102", server.find("doctors", "id", "1").get("money").getAsString());
        // The exchange is expected as the payments table's first row, with type 9.
        assertEquals("9", server.table("payments").get(0).get("type").getAsString());
        device.tap("jfdh_ok");
        assertScreen(WDJFActivity.class);
        device.menu("right");
        assertScreen(HQJFActivity.class);
        // The earn-points page shows the text of the seeded rule.
        assertEquals("每10积分可兑换1元", text("tvDesc"));
    }
}
