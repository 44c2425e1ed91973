/*
 * Exercises the discover tab end to end against the fake server seeded below: each test logs in,
 * moves through screens by view id or quoted label with the simulated device, then checks the
 * screen, the toasts and the rows the server holds. seed() must add every table and doctor field
 * the tests read, because points, stock, likes and pending pushes are all derived from it. The
 * events test also relies on the server writing back both the spent points and the reduced stock.
 */
package com.evterix.doctor.discover;

import android.webkit.WebView;
import android.widget.TextView;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.entity.net.ChartInfo;
import com.evterix.doctor.ui.activity.ChartActivity;
import com.evterix.doctor.ui.activity.EventDetailActivity;
import com.evterix.doctor.ui.activity.ExchangeActivity;
import com.evterix.doctor.ui.activity.GoodDetailActivity;
import com.evterix.doctor.ui.activity.MainActivity;
import com.evterix.doctor.ui.activity.WebActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events and their points shop, news and sharing, the leaderboard, push notifications. */
public class DiscoverTest extends AppTest {

    /**
     * Builds on the base seed: two events, one good, an event points balance for doctor 1, one
     * news item and one pending push. Likes and points are set on the first two doctors so the
     * leaderboard has fixed orderings.
     */
    @Override
    protected JsonObject seed() {
        JsonObject s = super.seed();
        // The act values differ on purpose: the test expects the event at position 2 to answer
        // with a toast, while position 1 opens event 1's detail page.
        s.add("events", JsonParser.parseString("[{actId:'1',title:'冬季慢病关爱',act:'3'},{actId:'2',title:'春季讲堂',act:'2'}]"));
        // Costs 300 points each with a stock of 2, so buying both should use up the stock and take
        // 600 of the 1000 points seeded on the next line.
        s.add("goods", JsonParser.parseString("[{goodsId:'1',actId:'1',goodsName:'血压计',goodsActCredit:'300',goodsNum:'2'}]"));
        s.add("eventPoints", JsonParser.parseString("[{docId:'1',actId:'1',points:'1000'}]"));
        s.add("news", JsonParser.parseString("[{id:'7',title:'新版高血压指南发布',inf:'更新了降压目标'}]"));
        s.add("pushMessages", JsonParser.parseString("[{docId:'1',message:'您有一条新的问诊'}]"));
        // Index 0 of the doctors array is the doctor who logs in with 13800000001; d3 is index 1.
        JsonObject d1 = s.getAsJsonArray("doctors").get(0).getAsJsonObject();
        d1.addProperty("okNum", "5");
        d1.addProperty("depid", "11");
        // With 90 points and 9 likes against the first doctor's 5 likes, this doctor should sit
        // above the first doctor in both leaderboard orderings.
        JsonObject d3 = s.getAsJsonArray("doctors").get(1).getAsJsonObject();
        d3.addProperty("integral", "90");
        d3.addProperty("okNum", "9");
        return s;
    }

    @Test
    public void anEventsShopExchangesAGoodForPoints() {
        login("13800000001", "123456");
        device.tap("\"发现\"");
        device.item("ptrlv1", 2);
        assertEquals("活动筹备中，请耐心等待", device.lastToast());
        device.item("ptrlv1", 1);
        assertScreen(EventDetailActivity.class);
        // The detail page loads the server page for the tapped event's actId, here 1.
        assertTrue(shadowOf((WebView) device.find("wv_eventdetail")).getLastLoadedUrl().endsWith("gotoActivityInfo.do?id=1"));
        device.tap("btnExchange");
        assertScreen(ExchangeActivity.class);
        // Shows the seeded balance for docId 1 on event 1.
        assertEquals("1000", ((TextView) device.find("tv_eventscore")).getText().toString());
        device.tap("btn_exchange");
        assertScreen(GoodDetailActivity.class);
        // Two taps take the quantity from 1 to 2, the whole stock of the good.
        device.tap("ib_gooddetail_numplus");
        device.tap("ib_gooddetail_numplus");
        assertEquals("2", ((TextView) device.find("tv_gooddetail_num")).getText().toString());
        device.tap("btn_exchange_commit");
        // Confirms the exchange in the dialog that follows the commit.
        device.tap("spxq_ok");
        // 1000 points minus 2 × 300 leaves 400.
        assertEquals("400", server.find("eventPoints", "docId", "1").get("points").getAsString());
        // Stock of 2 minus the 2 exchanged leaves 0.
        assertEquals("0", server.find("goods", "goodsId", "1").get("goodsNum").getAsString());
    }

    @Test
    public void aNewsItemOpensAndIsShared() {
        login("13800000001", "123456");
        device.tap("\"发现\"");
        device.tap("\"新闻\"");
        device.item("ptrlv2", 1);
        assertScreen(WebActivity.class);
        // The news item's id 7 from the seed ends up in the loaded detail URL.
        assertTrue(shadowOf((WebView) device.find("wv")).getLastLoadedUrl().contains("newsdetail.do?id=7"));
        device.menu("right");
        // The share sheet records the title it was given, which is the seeded news title.
        assertEquals("新版高血压指南发布", OnekeyShare.lastTitle);
    }

    @Test
    public void theLeaderboardRanksByPointsAndByLikes() {
        login("13800000001", "123456");
        device.menu("排行榜");
        assertScreen(ChartActivity.class);
        android.widget.ListView lv = (android.widget.ListView) device.find("list");
        assertEquals("赵强", ((ChartInfo) lv.getAdapter().getItem(1)).getDocName());
        // Reads the department and title text from the second tvDepart view on screen.
        assertEquals("心血管内科  主任医师", text("tvDepart", 1));
        device.tap("tvVote");
        // The list is looked up again after switching to the likes ordering, so the assertions
        // read the list on screen now and not the reference taken before the switch.
        lv = (android.widget.ListView) device.find("list", 0);
        assertEquals("赵强", ((ChartInfo) lv.getAdapter().getItem(1)).getDocName());
        assertEquals("李明", ((ChartInfo) lv.getAdapter().getItem(2)).getDocName());
    }

    @Test
    public void aPendingPushBecomesANotificationThatEntersTheApp() throws Exception {
        login("13800000001", "123456");
        // Logging in turns the one pending push for docId 1 into exactly one notification.
        assertEquals(1, device.notifications().size());
        device.openNotification();
        assertScreen(MainActivity.class);
        // Opening the notification marks the server row as delivered.
        assertTrue(server.find("pushMessages", "docId", "1").has("delivered"));
    }
}
