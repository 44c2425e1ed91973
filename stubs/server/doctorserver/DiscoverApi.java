/*
 * Stand-in server (not part of the app): discover. Events (events: act 1 ended, 2 preparing,
 * 3 running) with their page and their points shop (goods, by actId; a doctor's points for an
 * event in eventPoints), news (news) with their page, the doctors' rankings (by doctors.integral
 * or doctors.okNum) and push messages (pushMessages, each delivered once).
 */
package doctorserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static doctorserver.StandInServer.array;
import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.page;
import static doctorserver.StandInServer.pick;
import static doctorserver.StandInServer.str;

class DiscoverApi {

    static void register(final StandInServer s) {
        s.on("activityInfoList", r -> ok(page(s.table("events"), r)));
        s.on("gotoActivityInfo", r -> {
            JsonObject e = s.find("events", "actId", r.s("id"));
            return e == null ? fail("1", "活动不存在") : html("<h1>" + str(e, "title") + "</h1><p>" + str(e, "intro") + "</p>");
        });
        s.on("getMyActivityListConvert", r -> {
            JsonObject o = ok(page(s.where("goods", g -> r.s("actId", "").equals(str(g, "actId"))), r));
            o.addProperty("docActIntegral", points(s, r.s("userId"), r.s("actId")));
            return o;
        });
        s.on("getActivityGoodsInfo", r -> {
            JsonObject g = s.find("goods", "goodsId", r.s("goodsId"));
            return g == null ? fail("1", "商品不存在") : ok(g);
        });
        s.on("activityIntegralReduce", r -> {
            JsonObject g = s.find("goods", "goodsId", r.s("goodsId"));
            int num = Integer.parseInt(r.s("goodsNum", "0"));
            if (g == null || num <= 0)
                return fail("1", "请选择数量");
            if (num > Integer.parseInt(str(g, "goodsNum")))
                return fail("1", "库存不足");
            int cost = num * Integer.parseInt(str(g, "goodsActCredit"));
            int have = Integer.parseInt(points(s, r.s("userId"), str(g, "actId")));
            if (cost > have)
                return fail("1", "积分不足");
            g.addProperty("goodsNum", String.valueOf(Integer.parseInt(str(g, "goodsNum")) - num));
            JsonObject p = s.where("eventPoints", x -> r.s("userId", "").equals(str(x, "docId")) && str(g, "actId").equals(str(x, "actId"))).get(0);
            p.addProperty("points", String.valueOf(have - cost));
            return ok(null);
        });
        s.on("newslist", r -> ok(page(s.table("news"), r)));
        s.on("newsdetail", r -> {
            JsonObject n = s.find("news", "id", r.s("id"));
            return n == null ? fail("1", "资讯不存在") : html("<h1>" + str(n, "title") + "</h1><p>" + str(n, "content") + "</p>");
        });
        s.on("ihBestDoctorList", r -> {
            String key = "2".equals(r.s("listType")) ? "integral" : "okNum";
            List<JsonObject> docs = new ArrayList<>(s.table("doctors"));
            docs.sort((a, b) -> Integer.parseInt(String.valueOf(str(b, key) == null ? 0 : str(b, key)))
                    - Integer.parseInt(String.valueOf(str(a, key) == null ? 0 : str(a, key))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : docs) {
                JsonObject c = CommunityApi.author(s, pick(d, "okNum"), d);
                c.add("userCredit", d.get("integral"));
                rows.add(c);
            }
            return ok(page(rows, r));
        });
        s.on("pushmsg", r -> {
            List<JsonObject> mine = s.where("pushMessages", m -> r.s("userId", "").equals(str(m, "docId")) && !m.has("delivered"));
            for (JsonObject m : mine)
                m.addProperty("delivered", "1");
            return ok(array(mine));
        });
    }

    private static String points(StandInServer s, String docId, String actId) {
        List<JsonObject> p = s.where("eventPoints", x -> String.valueOf(docId).equals(str(x, "docId")) && String.valueOf(actId).equals(str(x, "actId")));
        return p.isEmpty() ? "0" : str(p.get(0), "points");
    }

    /** A web page, served as HTML. */
    static JsonObject html(String html) {
        JsonObject o = ok(null);
        o.addProperty("html", html);
        return o;
    }
}
