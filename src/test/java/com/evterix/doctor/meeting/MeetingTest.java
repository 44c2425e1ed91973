/*
 * Covers meetings from the doctor circle: publishing with preview and cover upload, the detail
 * screen with comments, likes, follows, joining through the Zoom SDK and deleting, lists that fail
 * once and are pulled again, the collection, and following doctors from their channel. The seed
 * gives doctor 2 an article, two lectures and a comment, and doctor 1 one lecture, so counts and
 * search results are fixed. pick() and openMeetings() are shared helpers; openMeetings() must run
 * first in tests that start from the meetings list.
 */
package com.evterix.doctor.meeting;

import android.Manifest;
import android.content.Intent;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.ui.activity.MeetingDetailActivity;
import com.evterix.doctor.ui.activity.MeetingPreActivity;
import com.evterix.doctor.ui.activity.MyChannelActivity;
import com.evterix.doctor.ui.activity.MyCollectionActivity;
import com.evterix.doctor.ui.activity.MyFocusDocActivity;
import com.evterix.doctor.ui.activity.MyFollowDocActivity;
import com.evterix.doctor.ui.activity.WDHYActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import doctordriver.Device;
import us.zoom.sdk.ZoomSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meetings (publishing, details, joining), a doctor's channel and following doctors. */
@Config(qualifiers = "h1000dp")
public class MeetingTest extends AppTest {

    /**
     * Lectures 1 and 3 get begin and end times from inHours(-1) and inHours(1); lecture 2 has
     * fixed dates, and only lecture 1 has a Zoom meeting number.
     */
    @Override
    protected JsonObject seed() {
        JsonObject s = super.seed();
        String begin = inHours(-1);
        String end = inHours(1);
        s.getAsJsonArray("doctors").add(JsonParser.parseString("{id:'2',username:'王芳',title:'主治医师',hosname:'上海瑞金医院'}"));
        s.add("articles", JsonParser.parseString("[{articleId:'1',docId:'2',articleType:'1',articleTitle:'高血压患者的长期随访',"
                + "articleTime:'2026-12-01 09:00:00',readNum:'40'}]"));
        s.add("lectures", JsonParser.parseString("[{lectureId:'1',docId:'2',lectureType:'1',lectureTitle:'心血管疾病系列讲座',"
                + "lectureSpeaker:'王芳',beginTime:'" + begin + "',endTime:'" + end + "',zoomId:'612345789'},"
                + "{lectureId:'2',docId:'2',lectureType:'1',lectureTitle:'糖尿病管理研讨会',beginTime:'2026-11-20 14:00:00',"
                + "endTime:'2026-11-20 16:00:00'},{lectureId:'3',docId:'1',lectureType:'1',lectureTitle:'胸痛中心建设',"
                + "beginTime:'" + begin + "',endTime:'" + end + "'}]"));
        // One seeded comment on lecture 1, so adding one makes the count 2.
        s.add("lectureComments", JsonParser.parseString("[{acId:'1',lectureId:'1',acUserId:'2',acUserName:'王芳',acContent:'欢迎参加'}]"));
        return s;
    }


    /**
     * Sets a time field through its two-step picker: date first as yyyy-MM-dd, then time as H:mm,
     * so seconds are dropped; a start of 9:05:42 is stored as 09:05:00.
     */
    private void pick(String field, Calendar c) {
        device.tap(field);
        device.type("dpDate", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        device.tap("btnNext");
        device.type("tpTime", new SimpleDateFormat("H:mm").format(c.getTime()));
        device.tap("btnDone");
    }

    /**
     * Logs in as doctor 1 and opens the meetings screen from the doctor circle tab.
     */
    private void openMeetings() {
        login("13800000001", "123456");
        device.tap("\"医生圈\"");
        device.tap("rlMeeting");
        assertScreen(WDHYActivity.class);
    }

    @Test
    public void aMeetingIsPreviewedPublishedAndFoundBySearch() throws Exception {
        Device.addPicture("cover.png", 0xff3366aa);
        openMeetings();
        device.tap("llAddMeeting");
        device.type("etTitle", "冠心病介入治疗进展");
        // The meeting starts 30 minutes ago and ends a day from now.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, -30);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 1);
        pick("tvStartTime", start);
        pick("tvEndTime", end);
        device.type("tvMeetingContent", "支架术后的管理");
        device.type("etSpeaker", "李明");
        device.type("etHolder", "协和心内科");
        device.type("etNumber", "全院医生");
        device.tap("btnRelease");
        // Releasing before a cover image is chosen is rejected with a toast.
        assertEquals("请输入完整信息", device.lastToast());
        device.tap("ivImage");
        device.item("gv", 0);
        device.tap("bCommit");
        // Captured before preview so the preview's time range can be checked to start with it.
        String startTime = text("tvStartTime");
        device.tap("btnPreView");
        assertScreen(MeetingPreActivity.class);
        assertEquals("李明", text("tvSpeaker"));
        assertEquals("协和心内科", text("tvHolder"));
        assertTrue(text("tvMeetTime").startsWith(startTime + " 至 "));
        device.back();
        device.tap("btnRelease");
        // Checks that this toast was shown at all, not that it was the last one.
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertScreen(WDHYActivity.class);
        assertEquals("我的会议", text("tvTitle"));
        JsonObject l = server.find("lectures", "lectureTitle", "冠心病介入治疗进展");
        assertEquals("协和心内科", l.get("lectureSponsor").getAsString());
        assertEquals("全院医生", l.get("lectureUser").getAsString());
        // The stored begin time matches the picked start with seconds forced to 00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(start.getTime()), l.get("beginTime").getAsString());
        assertTrue(server.uploaded(l.get("lecturePic").getAsString()).length() > 0);
        assertEquals("冠心病介入治疗进展", text("tvTitle", 1));
        // Searching for a word in lecture 3's title puts that lecture at the second tvTitle.
        device.type("etQuery", "胸痛");
        device.enter("etQuery");
        assertEquals("胸痛中心建设", text("tvTitle", 1));
    }

    @Test
    public void aMeetingTakesCommentsRepliesLikesAndFollowsAndIsJoined() {
        openMeetings();
        device.tap("llLectureInfo");
        assertScreen(MeetingDetailActivity.class);
        assertEquals("心血管疾病系列讲座", text("tvTitle"));
        device.tap("tvComment");
        device.type("etCommentInfo", "准时参加");
        device.tap("btnCommit");
        // The seeded comment plus the new one gives 2.
        assertEquals("评论  (2)", text("tvCommnetNum"));
        device.tap("ivComment");
        // A leading mention is split off: the stored content is the text after it, and the
        // mentioned name goes to acPartName.
        device.type("etCommentInfo", "@王芳  谢谢邀请");
        device.tap("btnCommit");
        assertEquals("王芳", server.find("lectureComments", "acContent", "谢谢邀请").get("acPartName").getAsString());
        // The first delete button on screen removes the comment just added by doctor 1.
        device.tap("ivDelete");
        assertNull(server.find("lectureComments", "acContent", "准时参加"));
        device.tap("tvVote");
        device.tap("tvFocus");
        // The like and the follow each add a deed row for user 1.
        assertEquals(2, server.where("lectureDeeds", d -> "1".equals(d.get("userId").getAsString())).size());
        device.tap("tvVote");
        // Tapping like again leaves the first deed row with deedFlag 5.
        assertEquals("5", server.table("lectureDeeds").get(0).get("deedFlag").getAsString());
        device.tap("btnAdd");
        // Joining hands lecture 1's seeded meeting number to the Zoom meeting service.
        assertEquals("612345789", ZoomSDK.getInstance().getMeetingService().meetingNo);
        device.start(new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        device.tap("\"讲座会议\"");
        assertEquals("心血管疾病系列讲座", text("tvTitle"));
    }

    @Test
    public void aMeetingWithoutCommentsOpensAndWithoutTheCameraIsNotJoined() {
        // The camera permission is denied before anything starts, so joining must stop at the
        // permission toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        login("13800000001", "123456");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity.class)
                .putExtra("id", "3").putExtra("docId", "1").putExtra("type", "1"));
        assertEquals("胸痛中心建设", text("tvTitle"));
        assertEquals("评论  (0)", text("tvCommnetNum"));
        device.tap("btnAdd");
        assertEquals("相机权限未打开，请去设置-应用管理打开后重试", device.lastToast());
        // No meeting number reaches the Zoom meeting service when the camera is refused.
        assertNull(ZoomSDK.getInstance().getMeetingService().meetingNo);
        device.tap("tvDelete");
        // As owner of lecture 3, doctor 1 can delete it from the server.
        assertNull(server.find("lectures", "lectureId", "3"));
    }

    @Test
    public void aMeetingThatDidNotLoadTakesNoVoteAndFailedListsArePulledAgain() {
        openMeetings();
        // failNext makes the next call to the named endpoint fail once, which surfaces as an "HTTP
        // 500" toast; the second pull succeeds and shows the renamed title.
        failNext("ihDocLectureList", 1);
        device.pull("ptrl", true);
        assertEquals("HTTP 500", device.lastToast());
        server.find("lectures", "lectureId", "1").addProperty("lectureTitle", "心血管疾病系列讲座（二）");
        device.pull("ptrl", true);
        assertEquals("心血管疾病系列讲座（二）", text("tvTitle", 1));

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity.class)
                .putExtra("id", "1").putExtra("docId", "2").putExtra("type", "1");
        failNext("ihDocLectureInfo", 1);
        device.start(detail);
        assertEquals("HTTP 500", device.lastToast());
        // With the detail never loaded, a like must not reach the server.
        device.tap("tvVote");
        assertEquals(0, server.where("lectureDeeds", d -> true).size());
        device.back();
        device.start(detail);
        // A failed pull-up is followed by a working one that picks up the comment added in
        // between, giving a count of 2.
        failNext("ihDocLectureInfo", 1);
        device.pull("ptrlv", false);
        server.table("lectureComments").add(JsonParser.parseString("{acId:'2',lectureId:'1',acUserId:'2',acUserName:'王芳',acContent:'记得带笔记'}").getAsJsonObject());
        device.pull("ptrlv", false);
        assertEquals("评论  (2)", text("tvCommnetNum"));
    }

    @Test
    public void theCollectionSearchesAfterAnArticleWasOpened() {
        // A deed row with flag 4 on article 1 puts that article in doctor 1's collection before
        // login.
        server.table("deeds").add(JsonParser.parseString("{userId:'1',articleId:'1',deedFlag:'4'}").getAsJsonObject());
        login("13800000001", "123456");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        device.item("ptrlv", 1);
        device.back();
        device.type("etQuery", "糖尿病");
        device.enter("etQuery");
        // The adapter holds two entries besides data rows, so a count minus 2 of 0 means the
        // search found nothing.
        assertEquals(0, ((android.widget.ListView) device.find("list")).getAdapter().getCount() - 2);

        device.tap("\"讲座会议\"");
        failNext("ihMyFollowDocLectureList", 1);
        device.pull("ptrl", true);
        // The lecture deed is added only after the failed pull, so the second pull shows it.
        server.table("lectureDeeds").add(JsonParser.parseString("{userId:'1',lectureId:'1',deedFlag:'5'}").getAsJsonObject());
        device.pull("ptrl", true);
        assertEquals("心血管疾病系列讲座", text("tvTitle"));
    }

    @Test
    public void aDoctorFollowedFromHisChannelIsListedUntilUnfollowed() {
        openMeetings();
        device.back();
        device.item("list", 3);
        device.tap("ivHeadImg");
        assertScreen(MyChannelActivity.class);
        assertEquals("王芳", text("tvName"));
        assertEquals("高血压患者的长期随访", text("tvArticleTitle"));
        // Doctor 2 has lectures 1 and 2 in the seed.
        assertEquals("(2)", text("tvMeetingNum"));
        device.tap("btn_focus");
        assertEquals("2", server.find("follows", "userId", "1").get("docId").getAsString());
        device.start(new Intent(RuntimeEnvironment.getApplication(), MyFocusDocActivity.class));
        assertEquals("王芳", text("tvName"));
        device.tap("btnUnFocus");
        // After unfollowing, a pull reloads the list and its empty text appears.
        device.pull("ptrlv", true);
        assertEquals("暂无关注的医生", text("tvNoFocusDoc"));
    }

    @Test
    public void aFollowerIsListedAndFollowedBack() {
        // Doctor 2 follows doctor 1 before login, so doctor 1 has one follower to list.
        server.table("follows").add(JsonParser.parseString("{userId:'2',docId:'1'}").getAsJsonObject());
        login("13800000001", "123456");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MyFollowDocActivity.class));
        assertEquals("王芳", text("tvName"));
        device.tap("btnUnFocus");
        // The button here follows doctor 2 back, so the table holds the follower row plus the new
        // one.
        assertEquals(2, server.table("follows").size());
    }
}
