/*
 * Stand-in server (not part of the app): consultations (table consultations: wzStatus 1 waiting,
 * 2 in progress, 3 done; usStatus 3 while in service, 5 when ended), open orders to grab (orders:
 * a consultation, by adId, that no doctor has yet),
 * the chat replies (replies: adrType 0 a message with text, picture or voice, 3 a prescription,
 * 5 the end, 6 the start), and prescriptions (prescriptions, medicines and their option lists).
 */
package doctorserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static doctorserver.StandInServer.array;
import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.page;
import static doctorserver.StandInServer.pick;
import static doctorserver.StandInServer.str;

class ConsultApi {
    static final String[] OPTION_LISTS = {"epMedUnitList", "epMedDoseUnitList", "epMedDosageList", "epMedTakeList", "epMedTimeList"};

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The name of a doctor's department, or "" when it is not on file. */
    static String depart(StandInServer s, JsonObject doctor) {
        return s.name("departments", "id", str(doctor, "depid"), "name");
    }

    static String inDays(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    static void register(final StandInServer s) {
        s.on("ihMyDocWzList", r -> ok(page(s.where("consultations", c -> r.s("userId", "").equals(str(c, "docId"))
                && r.s("wzStatus", "").equals(str(c, "wzStatus"))), r)));
        s.on("myadvisorylist", r -> ok(page(s.where("consultations", c -> r.s("userId", "").equals(str(c, "docId"))), r)));
        s.on("ihWzDocReceiveUser", r -> {
            JsonObject c = s.where("consultations", x -> r.s("usId", "").equals(str(x, "usId"))
                    && r.s("docId", "").equals(str(x, "docId"))).stream().findFirst().orElse(null);
            if (c == null || !"1".equals(str(c, "wzStatus")))
                return fail("1", "该问诊已接诊或不存在");
            start(s, c);
            JsonObject o = ok(null);
            o.addProperty("adId", str(c, "adId"));
            o.addProperty("endTime", str(c, "endTime"));
            return o;
        });
        s.on("ihDocRobUserList", r -> ok(page(s.where("orders", o -> str(o, "docId") == null), r)));
        s.on("ihDocRobUser", r -> {
            JsonObject order = s.find("orders", "usId", r.s("usId"));
            if (order == null || str(order, "docId") != null)
                return fail("1", "该订单已被抢");
            order.addProperty("docId", r.s("docId"));
            JsonObject c = s.find("consultations", "adId", str(order, "adId"));
            c.addProperty("docId", r.s("docId"));
            c.addProperty("relId", str(c, "adId"));
            start(s, c);
            JsonObject o = ok(null, "抢单成功");
            o.addProperty("adId", str(c, "adId"));
            o.addProperty("endTime", str(c, "endTime"));
            return o;
        });
        s.on("ihAdvisoryreplyList", r -> {
            List<JsonObject> all = s.where("replies", x -> r.s("adId", "").equals(str(x, "adId")));
            int end = all.size();
            String lastId = r.s("lastId", "");
            for (int i = 0; i < all.size(); i++)
                if (lastId.equals(str(all.get(i), "adrId")))
                    end = i;
            return ok(array(all.subList(Math.max(0, end - StandInServer.PAGE_SIZE), end)));
        });
        s.on("replyadvisory", r -> {
            JsonObject c = s.find("consultations", "adId", r.s("adId"));
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            if (c == null || d == null)
                return fail("1", "问诊不存在");
            String audio = r.files.get("audio");
            reply(s, c, "2", str(d, "username"), "0", r.s("content", ""), r.files.get("pic"),
                    audio, r.s("audioTime", ""));
            return ok(null);
        });
        s.on("ihApplyEndWzByDoc", r -> {
            JsonObject c = s.find("consultations", "adId", r.s("adId"));
            if (c == null)
                return fail("1", "问诊不存在");
            c.addProperty("wzStatus", "3");
            c.addProperty("usStatus", "5");
            reply(s, c, "2", null, "5", "医生发起结束问诊", null, null, null);
            return ok(null);
        });
        s.on("ihDocPrescribePre", r -> {
            JsonObject c = s.find("consultations", "usId", r.s("usId"));
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            if (c == null || d == null)
                return fail("1", "问诊不存在");
            JsonObject o = pick(c, "guId", "guName", "guSex", "guAge");
            o.add("guArea", c.get("guAreaName"));
            o.add("docId", d.get("id"));
            CommunityApi.author(s, o, d);
            o.add("practicePlace", d.get("hosname"));
            o.addProperty("prescribeDate", now().substring(0, 10));
            return o.has("docId") ? ok(o) : fail("1", "数据异常");
        });
        s.on("ihSearchMedsByEp", r -> {
            String q = r.s("searchInfo", "");
            List<JsonObject> found = s.where("medicines", m -> !q.isEmpty() && str(m, "medName").contains(q));
            JsonObject data = new JsonObject();
            for (String list : OPTION_LISTS)
                data.add(list, array(s.table(list)));
            data.add("medList", page(found, r));
            JsonObject o = found.isEmpty() ? fail("1", "没有找到该药品") : ok(null);
            o.add("data", data);
            return o;
        });
        s.on("ihDocPrescribeSave", r -> {
            JsonObject c = s.find("consultations", "adId", r.s("adId"));
            JsonObject d = s.find("doctors", "id", r.s("docId"));
            if (c == null || d == null)
                return fail("1", "问诊不存在");
            JsonArray meds = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.s("medList", "[]")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject m = pick(in, "medId", "medName", "medFormat", "medDesc");
                m.add("num", in.get("medNum"));
                m.addProperty("unit", option(s, "epMedUnitList", str(in, "medUnitId")));
                m.addProperty("medDosage", option(s, "epMedTimeList", str(in, "medTimeId")) + option(s, "epMedTakeList", str(in, "medTakeId"))
                        + "  每次" + str(in, "medDose") + option(s, "epMedDoseUnitList", str(in, "medDoseUnitId")));
                meds.add(m);
            }
            JsonObject ep = pick(c, "guId", "guName", "guSex", "guAge", "adId", "usId");
            ep.add("guArea", c.get("guAreaName"));
            ep.add("docId", d.get("id"));
            ep.add("docName", d.get("username"));
            ep.addProperty("depart", depart(s, d));
            ep.addProperty("diagnosis", r.s("guReport"));
            ep.addProperty("medDesc", r.s("epDesc"));
            ep.addProperty("epDate", now().substring(0, 10));
            ep.addProperty("epStatus", "0");
            ep.add("meds", meds);
            s.insert("prescriptions", "epId", ep);
            ep.addProperty("epCode", "CF" + String.format("%06d", Integer.parseInt(str(ep, "epId"))));
            JsonObject msg = reply(s, c, "2", str(d, "username"), "3", "处方：" + r.s("guReport"), null, null, null);
            msg.addProperty("relInfo", str(ep, "epId"));
            return ok(null);
        });
        s.on("ihEpInfo", r -> {
            JsonObject ep = s.find("prescriptions", "epId", r.s("epId"));
            return ep == null ? fail("1", "处方不存在") : ok(ep);
        });
    }

    private static String option(StandInServer s, String list, String id) {
        return s.name(list, "optionId", id, "optionText");
    }

    /** The doctor takes the consultation: in progress for seven days, with a start message. */
    private static void start(StandInServer s, JsonObject c) {
        c.addProperty("wzStatus", "2");
        c.addProperty("usStatus", "3");
        c.addProperty("endTime", inDays(7));
        reply(s, c, "1", null, "6", "问诊开始", null, null, null);
    }

    static JsonObject reply(StandInServer s, JsonObject c, String userType, String userName, String adrType, String content,
                            String pic, String audio, String audioTime) {
        JsonObject m = new JsonObject();
        m.add("adId", c.get("adId"));
        m.addProperty("userType", userType);
        m.addProperty("userName", userName);
        m.addProperty("adrType", adrType);
        m.addProperty("content", content);
        m.addProperty("pic", pic);
        m.addProperty("audio", audio);
        m.addProperty("audioTime", audioTime);
        m.addProperty("time", now());
        if (!"5".equals(adrType) && !"6".equals(adrType) && !"3".equals(adrType)) {
            c.addProperty("lastContent", content);
            c.addProperty("adraType", audio != null ? "1" : pic != null && (content == null || content.isEmpty()) ? "0" : "3");
        }
        return s.insert("replies", "adrId", m);
    }
}
