/*
 * Stand-in server (not part of the app): the doctor community. Articles (articles: articleType
 * 1 academic, 2 case; pics), their comments (comments; acType 2 a reply to acPartId), likes and
 * favourites (deeds: deedFlag 0 like, 4 favourite; a flag "0" tells the reader has done it),
 * the feed with lectures for its banner, and system messages (sysMessages).
 */
package doctorserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static doctorserver.StandInServer.array;
import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.page;
import static doctorserver.StandInServer.str;

class CommunityApi {

    /** The deeds of one kind done to an article (table deeds, key articleId) or a lecture. */
    static List<JsonObject> deeds(StandInServer s, String table, String key, String id, String flag) {
        return s.where(table, d -> id.equals(str(d, key)) && flag.equals(str(d, "deedFlag")));
    }

    static boolean did(List<JsonObject> deeds, String user) {
        return deeds.stream().anyMatch(d -> String.valueOf(user).equals(str(d, "userId")));
    }

    /** Adds a doctor's name, picture, hospital, title and department to a row. */
    static JsonObject author(StandInServer s, JsonObject o, JsonObject d) {
        o.add("docName", d.get("username"));
        o.add("docPic", d.get("pic"));
        o.add("hospital", d.get("hosname"));
        o.add("title", d.get("title"));
        o.addProperty("depart", ConsultApi.depart(s, d));
        return o;
    }

    /** An article as a reader sees it: the author's details, counts and the reader's flags. */
    static JsonObject view(StandInServer s, JsonObject a, String user) {
        JsonObject o = a.deepCopy();
        JsonObject d = s.find("doctors", "id", str(a, "docId"));
        if (d != null)
            author(s, o, d);
        String id = str(a, "articleId");
        o.addProperty("articleUserId", str(a, "docId"));
        List<JsonObject> likes = deeds(s, "deeds", "articleId", id, "0");
        o.addProperty("okNum", String.valueOf(likes.size()));
        o.addProperty("okFlag", did(likes, user) ? "0" : "1");
        o.addProperty("favoriteFlag", did(deeds(s, "deeds", "articleId", id, "4"), user) ? "0" : "1");
        o.addProperty("commentNum", String.valueOf(s.where("comments", c -> id.equals(str(c, "articleId"))).size()));
        return o;
    }

    static JsonArray views(StandInServer s, JsonArray rows, String user) {
        return StandInServer.map(rows, a -> view(s, a, user));
    }

    static int num(JsonObject o, String key) {
        String v = str(o, key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** Adds a comment by the user to an article (table comments) or a lecture; acType 2 replies to acPartId. */
    static JsonObject comment(StandInServer s, StandInServer.Req r, String table, String key) {
        JsonObject d = s.find("doctors", "id", r.s("userId"));
        if (r.s("acContent", "").isEmpty())
            return fail("1", "请输入评论内容");
        JsonObject c = new JsonObject();
        c.addProperty(key, r.s(key));
        c.add("acUserId", d.get("id"));
        c.add("acUserName", d.get("username"));
        c.add("acUserPic", d.get("pic"));
        c.addProperty("acUserType", "2");
        c.addProperty("acContent", r.s("acContent"));
        c.addProperty("acTime", ConsultApi.now());
        JsonObject part = "2".equals(r.s("acType")) ? s.find("doctors", "id", r.s("acPartId")) : null;
        if (part != null)
            c.add("acPartName", part.get("username"));
        s.insert(table, "acId", c);
        return ok(null);
    }

    /** Does a deed of the user's to an article (table deeds) or a lecture, or undoes it when done. */
    static void toggle(StandInServer s, String table, String key, String id, String user, String flag) {
        if (did(deeds(s, table, key, id, flag), user)) {
            s.table(table).removeIf(d -> id.equals(str(d, key)) && user.equals(str(d, "userId")) && flag.equals(str(d, "deedFlag")));
        } else {
            JsonObject d = new JsonObject();
            d.addProperty(key, id);
            d.addProperty("userId", user);
            d.addProperty("deedFlag", flag);
            s.table(table).add(d);
        }
    }

    static void register(final StandInServer s) {
        s.on("ihDocCircle", r -> {
            List<JsonObject> list = new ArrayList<>(s.table("articles"));
            if ("2".equals(r.s("articleSort")))
                list.sort(Comparator.comparing((JsonObject a) -> String.valueOf(str(a, "articleTime"))).reversed());
            else
                list.sort(Comparator.comparingInt((JsonObject a) -> -(num(a, "readNum") + deeds(s, "deeds", "articleId", str(a, "articleId"), "0").size())));
            JsonObject o = new JsonObject();
            o.add("articleList", views(s, page(list, r), r.s("userId")));
            o.add("lectureList", array(s.table("lectures")));
            return ok(o);
        });
        s.on("ihDocArticleList", r -> {
            String q = r.s("searchInfo", "");
            String doc = r.s("docId", "");
            List<JsonObject> list = s.where("articles", a -> (doc.isEmpty() || doc.equals(str(a, "docId")))
                    && r.s("articleType", "").equals(str(a, "articleType")) && String.valueOf(str(a, "articleTitle")).contains(q));
            return ok(views(s, page(list, r), r.s("userId")));
        });
        s.on("ihAddDocArticle", r -> {
            if (r.s("articleTitle", "").isEmpty())
                return fail("1", "请输入标题");
            JsonObject a = new JsonObject();
            a.addProperty("docId", r.s("userId"));
            for (String k : new String[]{"articleTitle", "articleContent", "articleType"})
                a.addProperty(k, r.s(k, ""));
            a.addProperty("articleTime", ConsultApi.now());
            a.addProperty("readNum", "0");
            a.addProperty("shareNum", "0");
            JsonArray pics = new JsonArray();
            r.files.forEach((k, path) -> {
                JsonObject p = new JsonObject();
                p.addProperty("picUrl", path);
                pics.add(p);
            });
            a.add("picList", pics);
            s.insert("articles", "articleId", a);
            return ok(null);
        });
        s.on("ihDocArticleInfo", r -> {
            JsonObject a = s.find("articles", "articleId", r.s("articleId"));
            if (a == null)
                return fail("1", "文章不存在");
            if (r.page() == 1)
                a.addProperty("readNum", String.valueOf(num(a, "readNum") + 1));
            JsonObject o = view(s, a, r.s("userId"));
            o.add("comList", page(s.where("comments", c -> str(a, "articleId").equals(str(c, "articleId"))), r));
            if (!o.has("picList"))
                o.add("picList", new JsonArray());
            return ok(o);
        });
        s.on("ihAddDocArticleComment", r -> comment(s, r, "comments", "articleId"));
        s.on("ihDelDocArticle", r -> {
            boolean article = "1".equals(r.s("relType"));
            JsonObject row = s.find(article ? "articles" : "comments", article ? "articleId" : "acId", r.s("relId"));
            if (row == null)
                return fail("1", "已删除");
            s.table(article ? "articles" : "comments").remove(row);
            return ok(null, "删除成功");
        });
        s.on("ihUpdateDocArticle", r -> {
            JsonObject a = s.find("articles", "articleId", r.s("articleId"));
            String flag = r.s("deedFlag", "");
            if (a == null)
                return fail("1", "文章不存在");
            if ("3".equals(flag)) {
                a.addProperty("shareNum", String.valueOf(num(a, "shareNum") + 1));
            } else {
                toggle(s, "deeds", "articleId", r.s("articleId"), r.s("userId"), flag);
            }
            return ok(null);
        });
        s.on("getSysMsg", r -> ok(page(s.where("sysMessages", m -> r.s("userId", "").equals(str(m, "docId"))), r)));
    }
}
