/*
 * Drives the doctors' circle screens against the fake server and checks the list rows shown and
 * the server tables' rows. The seed holds article 1 by doctor 3 and article 2 by the logged-in
 * doctor 1, one comment on article 1, three system messages and one lecture. failNext makes the
 * next call to a named endpoint fail, so the tests can check that a failed detail load records
 * nothing and a failed page is fetched again. rows counts list items without header or footer
 * views.
 */
package com.evterix.doctor.community;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.entity.net.ArticleItem;
import com.evterix.doctor.ui.activity.AddArticleActivity;
import com.evterix.doctor.ui.activity.ArticleDetailActivity;
import com.evterix.doctor.ui.activity.ArticlePreActivity;
import com.evterix.doctor.ui.activity.MeetingDetailActivity;
import com.evterix.doctor.ui.activity.MyArticle2Activity;
import com.evterix.doctor.ui.activity.MyArticleActivity;
import com.evterix.doctor.ui.activity.MyCollectionActivity;
import com.evterix.doctor.ui.activity.XTXXActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import doctordriver.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The doctors' circle: the feed, an article's likes, favourites and comments, publishing, system messages. */
public class CommunityTest extends AppTest {

    @Override
    protected JsonObject seed() {
        JsonObject s = super.seed();
        s.add("articles", JsonParser.parseString("[{articleId:'1',docId:'3',articleType:'1',articleTitle:'高血压患者的长期随访',"
                + "articleTime:'2026-12-01 09:00:00',readNum:'40'},{articleId:'2',docId:'1',articleType:'2',"
                + "articleTitle:'一例不典型心梗',articleTime:'2026-12-10 15:30:00',readNum:'3'}]"));
        s.add("comments", JsonParser.parseString("[{acId:'1',articleId:'1',acUserId:'3',acUserName:'赵强',acContent:'很实用'}]"));
        // The first message links to article 2 (linkType 1), the second to lecture 5 (linkType 2).
        // The third has isLink 1 and no target.
        s.add("sysMessages", JsonParser.parseString("[{docId:'1',smContent:'您的文章收到了新评论',isLink:'0',linkType:'1',"
                + "linkId:'2',linkUserId:'1'},{docId:'1',smContent:'您关注的会议即将开始',isLink:'0',linkType:'2',linkId:'5',"
                + "linkUserId:'3'},{docId:'1',smContent:'系统维护通知',isLink:'1'}]"));
        s.add("lectures", JsonParser.parseString("[{lectureId:'5',docId:'3',lectureTitle:'心衰的规范化治疗',"
                + "beginTime:'2026-12-20 19:00'}]"));
        return s;
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void theFeedOpensAnArticleToLikeFavouriteAndComment() {
        login("13800000001", "123456");
        device.tap("\"医生圈\"");
        device.tap("\"发现\"");
        device.tap("\"医生圈\"");
        device.tap("rlCaseArticle");
        assertScreen(MyArticleActivity.class);
        assertEquals(1, rows());
        device.back();
        device.tap("tvSort");
        device.tap("tvSortTime");
        // getItemAtPosition counts header views too, so position 3 is not the third article.
        assertEquals("一例不典型心梗", ((ArticleItem) ((ListView) device.find("list")).getItemAtPosition(3)).getArticleTitle());
        device.tap("tvSort");
        device.tap("tvSortHot");
        device.item("list", 3);
        assertScreen(ArticleDetailActivity.class);
        assertEquals("高血压患者的长期随访", text("tvTitle"));
        device.tap("tvVote");
        device.tap("tvCollect");
        // Vote and collect each add one deed row for user 1. Tapping vote again updates the first
        // deed's deedFlag to "4" instead of adding a row.
        assertEquals(2, server.where("deeds", d -> "1".equals(d.get("userId").getAsString())).size());
        device.tap("tvVote");
        assertEquals("4", server.table("deeds").get(0).get("deedFlag").getAsString());
        device.tap("tvShare");
        // After opening the article and sharing it, readNum has gone from 40 to 41 and shareNum is
        // 1.
        assertEquals("41", server.find("articles", "articleId", "1").get("readNum").getAsString());
        assertEquals("1", server.find("articles", "articleId", "1").get("shareNum").getAsString());
        device.tap("tvComment");
        device.type("etCommentInfo", "同意，值得推广");
        device.tap("btnCommit");
        assertEquals(2, server.where("comments", c -> "1".equals(c.get("articleId").getAsString())).size());
        // The seeded comment plus the new one makes 2.
        assertEquals("评论  (2)", text("tvCommnetNum"));
        device.tap("ivComment");
        // The "@name" prefix is stored separately as acPartName, leaving only the text after it as
        // acContent.
        device.type("etCommentInfo", "@赵强  谢谢分享");
        device.tap("btnCommit");
        assertEquals("赵强", server.find("comments", "acContent", "谢谢分享").get("acPartName").getAsString());
        // Three comments minus the deleted first one leaves the count at 2.
        device.tap("ivDelete");
        assertEquals("评论  (2)", text("tvCommnetNum"));
        assertEquals(null, server.find("comments", "acContent", "同意，值得推广"));
        device.start(new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        assertEquals("高血压患者的长期随访", text("tvTitle"));
    }

    @Test
    public void aNewArticleNeedsATitleAndAType() throws Exception {
        // Puts two pictures with different colours into the device gallery for the picker to
        // offer.
        Device.addPicture("foot1.png", 0xffaa3322);
        Device.addPicture("foot2.png", 0xff2244aa);
        login("13800000001", "123456");
        device.tap("\"我的\"");
        device.menu("我的文章");
        assertScreen(MyArticle2Activity.class);
        device.tap("llAddArticle");
        assertScreen(AddArticleActivity.class);
        device.tap("btnRelease");
        assertEquals("请输入文章标题", device.lastToast());
        device.type("etTitle", "糖尿病足的早期识别");
        device.type("etContent", "每次随访都要查足背动脉。");
        device.tap("btnRelease");
        assertEquals("请选择文章类型", device.lastToast());
        // Case article is the choice stored as articleType "2".
        device.tap("rbCaseArticle");
        device.tap("iv");
        device.item("gv", 0);
        device.item("gv", 1);
        device.tap("bCommit");
        device.tap("btnPreView");
        assertScreen(ArticlePreActivity.class);
        assertEquals(2, ((GridView) device.find("gvPic")).getCount());
        device.back();
        device.tap("btnRelease");
        assertScreen(MyArticleActivity.class);
        assertEquals("2", server.find("articles", "articleTitle", "糖尿病足的早期识别").get("articleType").getAsString());
        JsonArray pics = server.find("articles", "articleTitle", "糖尿病足的早期识别").getAsJsonArray("picList");
        assertEquals(2, pics.size());
        // The second picture's URL must resolve to a non-empty uploaded file.
        assertTrue(server.uploaded(pics.get(1).getAsJsonObject().get("picUrl").getAsString()).length() > 0);
        // Doctor 1 now has seeded article 2 plus the new one. The query then narrows the list to
        // 1.
        assertEquals(2, rows());
        device.type("etQuery", "糖尿病");
        device.enter("etQuery");
        assertEquals(1, rows());
    }

    @Test
    public void anArticleThatDidNotLoadTakesNoDeedsAndAFailedPageComesAgain() {
        login("13800000001", "123456");
        // With the detail load failed, share and vote stay on the screen and add no deed rows.
        failNext("ihDocArticleInfo", 1);
        device.start(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("articleId", "1").putExtra("docId", "3"));
        device.tap("tvShare");
        device.tap("tvVote");
        assertScreen(ArticleDetailActivity.class);
        assertEquals(0, server.where("deeds", d -> true).size());
        device.back();

        // Eleven copies with ids "10" to "110" give doctor 1 enough articles to need more than the
        // first page of 10.
        for (int i = 0; i < 11; i++) {
            JsonObject a = server.find("articles", "articleId", "1").deepCopy();
            a.addProperty("articleId", "1" + i);
            a.addProperty("docId", "1");
            server.table("articles").add(a);
        }
        device.tap("\"我的\"");
        device.menu("我的文章");
        assertEquals(10, rows());
        failNext("ihDocArticleList", 1);
        // The first pull hits the failing call. The second must request that page again, moving
        // the count from 10 to 11.
        device.pull("ptrlv", false);
        device.pull("ptrlv", false);
        assertEquals(11, rows());
    }

    private int rows() {
        ListView list = (ListView) device.find("list");
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aSystemMessageLinksToItsArticle() {
        login("13800000001", "123456");
        device.launch(XTXXActivity.class);
        // Index 2 is the message with no link. Tapping index 0 opens article 2, and index 1 opens
        // lecture 5.
        assertEquals("系统维护通知", text("tvContent", 2));
        device.tap("tvContent");
        assertScreen(ArticleDetailActivity.class);
        assertEquals("一例不典型心梗", text("tvTitle"));
        device.back();
        device.tap("tvContent", 1);
        assertScreen(MeetingDetailActivity.class);
        assertEquals("心衰的规范化治疗", text("tvTitle"));
    }
}
