/*
 * Stand-in server (not part of the app): meetings (lectures, times kept as yyyy-MM-dd HH:mm:ss;
 * a meeting is done once its endTime has passed), their comments (lectureComments), likes and
 * follows (lectureDeeds: 2 like, 5 follow), a doctor's channel, and doctors following doctors
 * (follows: userId follows docId). A meeting's details leave comList out when it has no comments.
 * A doctor's collection lists the articles he favourited and the meetings he follows.
 */
package doctorserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static doctorserver.CommunityApi.deeds;
import static doctorserver.CommunityApi.did;
import static doctorserver.StandInServer.array;
import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.page;
import static doctorserver.StandInServer.str;

class MeetingApi {

    /** A lecture as a reader sees it: its doctor, counts and the reader's flags ("0" done). */
    static JsonObject lecture(StandInServer s, JsonObject l, String user) {
        String id = str(l, "lectureId");
        JsonObject o = l.deepCopy();
        JsonObject d = s.find("doctors", "id", str(l, "docId"));
        if (d != null) {
            o.add("docName", d.get("username"));
            o.add("docPic", d.get("pic"));
        }
        for (String[] f : new String[][]{{"2", "okNum", "okFlag"}, {"5", "followNum", "followFlag"}}) {
            List<JsonObject> deeds = deeds(s, "lectureDeeds", "lectureId", id, f[0]);
            o.addProperty(f[1], String.valueOf(deeds.size()));
            o.addProperty(f[2], did(deeds, user) ? "0" : "1");
        }
        o.addProperty("commentNum", String.valueOf(s.where("lectureComments", c -> id.equals(str(c, "lectureId"))).size()));
        return o;
    }

    static JsonArray lectures(StandInServer s, JsonArray rows, String user) {
        return StandInServer.map(rows, l -> lecture(s, l, user));
    }

    /** The lectures that pass, latest start first, one page of them; code "1" when there are none. */
    static JsonObject lectureList(StandInServer s, StandInServer.Req r, Predicate<JsonObject> p) {
        String q = r.s("searchInfo", "");
        List<JsonObject> list = s.where("lectures", l -> p.test(l) && String.valueOf(str(l, "lectureTitle")).contains(q));
        list.sort(Comparator.comparing((JsonObject l) -> String.valueOf(str(l, "beginTime"))).reversed());
        JsonArray rows = page(list, r);
        return rows.size() == 0 ? fail("1", "暂无会议") : ok(lectures(s, rows, r.s("userId")));
    }

    static boolean follows(StandInServer s, String user, String doc) {
        return !s.where("follows", f -> String.valueOf(user).equals(str(f, "userId")) && String.valueOf(doc).equals(str(f, "docId"))).isEmpty();
    }

    /** A doctor in a following list; followFlag "0" when the user follows him. */
    static JsonObject doctor(StandInServer s, String id, String user) {
        JsonObject o = new JsonObject();
        o.addProperty("docId", id);
        CommunityApi.author(s, o, s.find("doctors", "id", id));
        o.addProperty("followFlag", follows(s, user, id) ? "0" : "1");
        return o;
    }

    /** A time as the app picks it (2026-12-5 9:5:00) in the stored form. */
    static String time(String t) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-M-d H:m:s").parse(t));
    }

    static void register(final StandInServer s) {
        s.on("ihDocLectureList", r -> {
            boolean done = "2".equals(r.s("lectureStatus"));
            String doc = r.s("docId", ""), now = ConsultApi.now();
            return lectureList(s, r, l -> (doc.isEmpty() || doc.equals(str(l, "docId")))
                    && r.s("lectureType", "1").equals(str(l, "lectureType")) && done == (now.compareTo(str(l, "endTime")) > 0));
        });
        s.on("ihAddDocLecture", r -> {
            String[] keys = {"lectureTitle", "lectureInfo", "lectureSpeaker", "lectureUser", "lectureSponsor", "beginTime", "endTime"};
            JsonObject l = new JsonObject();
            for (String k : keys) {
                if (r.s(k, "").isEmpty())
                    return fail("1", "请输入完整信息");
                l.addProperty(k, k.endsWith("Time") ? time(r.s(k)) : r.s(k));
            }
            l.addProperty("docId", r.s("userId"));
            l.addProperty("lectureType", r.s("lectureType", "1"));
            l.addProperty("lecturePic", r.files.get("lecturePic"));
            l.addProperty("createTime", ConsultApi.now());
            l.addProperty("zoomId", String.valueOf(100000000 + s.random.nextInt(900000000)));
            s.insert("lectures", "lectureId", l);
            return ok(null, "发布成功");
        });
        s.on("ihDocLectureInfo", r -> {
            JsonObject l = s.find("lectures", "lectureId", r.s("lectureId"));
            if (l == null)
                return fail("1", "会议不存在");
            JsonObject o = lecture(s, l, r.s("userId"));
            JsonArray comments = page(s.where("lectureComments", c -> str(l, "lectureId").equals(str(c, "lectureId"))), r);
            if (comments.size() > 0)
                o.add("comList", comments);
            return ok(o);
        });
        s.on("ihAddDocLectureComment", r -> CommunityApi.comment(s, r, "lectureComments", "lectureId"));
        s.on("ihDelDocLectureComment", r ->
                s.table("lectureComments").remove(s.find("lectureComments", "acId", r.s("relId"))) ? ok(null) : fail("1", "已删除"));
        s.on("ihDelDocLecture", r -> {
            JsonObject l = s.find("lectures", "lectureId", r.s("lectureId"));
            if (l == null || !r.s("userId", "").equals(str(l, "docId")))
                return fail("1", "只能删除自己发布的会议");
            s.table("lectures").remove(l);
            return ok(null);
        });
        s.on("ihUpdateDocLecture", r -> {
            if (s.find("lectures", "lectureId", r.s("lectureId")) == null)
                return fail("1", "会议不存在");
            CommunityApi.toggle(s, "lectureDeeds", "lectureId", r.s("lectureId"), r.s("userId"), r.s("deedFlag", ""));
            return ok(null);
        });
        s.on("ihMyDocSite", r -> {
            String id = r.s("docId");
            JsonObject d = s.find("doctors", "id", id);
            if (d == null)
                return fail("1", "医生不存在");
            JsonObject o = doctor(s, id, r.s("userId"));
            o.add("userFollowFlag", o.remove("followFlag"));
            o.add("goods", d.get("docgoods"));
            o.add("docStatus", d.get("docstatus"));
            o.add("isHomeDoc", VideoApi.settings(s, id).get("isHomeDoc"));
            String[][] parts = {{"acadList", "acadNum", "1"}, {"caseList", "casedNum", "2"}};
            for (String[] p : parts) {
                List<JsonObject> list = s.where("articles", a -> id.equals(str(a, "docId")) && p[2].equals(str(a, "articleType")));
                o.addProperty(p[1], String.valueOf(list.size()));
                o.add(p[0], CommunityApi.views(s, array(list.subList(0, Math.min(3, list.size()))), r.s("userId")));
            }
            List<JsonObject> meets = s.where("lectures", l -> id.equals(str(l, "docId")));
            o.addProperty("lectureNum", String.valueOf(meets.size()));
            o.add("meetList", lectures(s, array(meets.subList(0, Math.min(3, meets.size()))), r.s("userId")));
            return ok(o);
        });
        s.on("ihDocFollowDoc", r -> {
            String user = r.s("userId"), doc = r.s("docId");
            if (s.find("doctors", "id", doc) == null)
                return fail("1", "医生不存在");
            boolean follow = "1".equals(r.s("type"));
            if (follow && !follows(s, user, doc)) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", user);
                f.addProperty("docId", doc);
                s.table("follows").add(f);
            } else if (!follow) {
                s.table("follows").removeIf(f -> user.equals(str(f, "userId")) && doc.equals(str(f, "docId")));
            }
            return ok(null, follow ? "关注成功" : "已取消关注");
        });
        s.on("ihMeFollowDoctorlist", r -> ok(StandInServer.map(page(s.where("follows", f -> r.s("userId", "").equals(str(f, "userId"))), r),
                f -> doctor(s, str(f, "docId"), r.s("userId")))));
        s.on("ihFollowMeDoctorlist", r -> ok(StandInServer.map(page(s.where("follows", f -> r.s("userId", "").equals(str(f, "docId"))), r),
                f -> doctor(s, str(f, "userId"), r.s("userId")))));
        s.on("ihMyFollowDocArticleList", r -> {
            String q = r.s("searchInfo", "");
            List<JsonObject> list = s.where("articles", a -> did(deeds(s, "deeds", "articleId", str(a, "articleId"), "4"), r.s("userId"))
                    && String.valueOf(str(a, "articleTitle")).contains(q));
            list.sort(Comparator.comparing((JsonObject a) -> String.valueOf(str(a, "articleTime"))).reversed());
            return ok(CommunityApi.views(s, page(list, r), r.s("userId")));
        });
        s.on("ihMyFollowDocLectureList", r ->
                lectureList(s, r, l -> did(deeds(s, "lectureDeeds", "lectureId", str(l, "lectureId"), "5"), r.s("userId"))));
    }
}
