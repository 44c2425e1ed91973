/*
 * Stand-in server (not part of the app): consultation settings (settings, one row per doctor;
 * familyServices, the home-doctor service kinds), agreements (agreements, by type), and video
 * consultations (videoConsults; usStatus 2 waiting for a time, 3 booked) with the doctor's
 * time slots (videoSlots, period 1-3) and their bookings (videoBookings), and meeting numbers.
 */
package doctorserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.page;
import static doctorserver.StandInServer.str;

class VideoApi {
    static final String[] SWITCHES = {"isText", "isTextPrice", "isVideo", "isVideoPrice", "isOps", "isHomeDoc"};

    static String tomorrow() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    static void register(final StandInServer s) {
        s.on("ihDocSettingWzPre", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            if (d == null)
                return fail("1", "用户不存在");
            JsonObject set = settings(s, r.s("userId"));
            JsonObject o = new JsonObject();
            o.add("docId", d.get("id"));
            o.add("docName", d.get("username"));
            for (String k : SWITCHES)
                o.addProperty(k, str(set, k));
            JsonArray family = new JsonArray();
            for (JsonObject f : s.table("familyServices")) {
                JsonObject fs = StandInServer.pick(f, "serviceId", "viewInfo", "timeLimit");
                fs.addProperty("serviceFee", set.has("serviceFee" + str(f, "serviceId")) ? str(set, "serviceFee" + str(f, "serviceId")) : "");
                family.add(fs);
            }
            o.add("familyService", family);
            return ok(o);
        });
        s.on("ihSaveDocSettingWz", r -> {
            JsonObject set = settings(s, r.s("userId"));
            for (String k : SWITCHES)
                if (r.s(k) != null)
                    set.addProperty(k, r.s(k));
            for (int i = 1; i <= 4; i++)
                if (r.s("serviceId" + i) != null)
                    set.addProperty("serviceFee" + r.s("serviceId" + i), r.s("serviceFee" + i, ""));
            return ok(null, "保存成功");
        });
        s.on("ihAgreementPre", r -> {
            JsonObject a = s.find("agreements", "type", r.s("agreementType"));
            if (a == null)
                return fail("1", "暂无协议");
            JsonObject o = ok(null);
            o.add("serviceText", a.get("text"));
            return o;
        });
        s.on("ihMyVideoDocList", r -> ok(page(s.where("videoConsults", v -> r.s("userId", "").equals(str(v, "docId"))), r)));
        s.on("ihDocVideoSchePre", r -> {
            String date = r.s("scheDate", tomorrow());
            JsonObject o = new JsonObject();
            o.addProperty("zoomName", s.name("doctors", "id", r.s("userId"), "username") + "的诊室");
            o.addProperty("scheDate", date);
            for (int period = 1; period <= 3; period++) {
                final String p = String.valueOf(period);
                JsonArray slots = new JsonArray();
                for (JsonObject slot : s.where("videoSlots", x -> r.s("userId", "").equals(str(x, "docId")) && p.equals(str(x, "period")))) {
                    JsonObject b = StandInServer.pick(slot, "svsId", "svsName");
                    boolean taken = !s.where("videoBookings", k -> str(slot, "svsId").equals(str(k, "svsId")) && date.equals(str(k, "vsDate"))).isEmpty();
                    b.addProperty("status", taken ? "1" : "0");
                    slots.add(b);
                }
                o.add("scheData" + period, slots);
            }
            return ok(o);
        });
        s.on("ihDocVideoSche", r -> {
            JsonObject v = s.find("videoConsults", "usId", r.s("usId"));
            JsonObject slot = s.find("videoSlots", "svsId", r.s("svsId"));
            String date = r.s("vsDate", "");
            if (v == null || slot == null)
                return fail("1", "预约信息有误");
            if (!s.where("videoBookings", k -> r.s("svsId").equals(str(k, "svsId")) && date.equals(str(k, "vsDate"))).isEmpty())
                return fail("1", "该时段已被预约");
            JsonObject b = new JsonObject();
            b.addProperty("svsId", r.s("svsId"));
            b.addProperty("vsDate", date);
            b.addProperty("usId", r.s("usId"));
            s.table("videoBookings").add(b);
            String[] times = str(slot, "svsName").split("-");
            v.addProperty("usStatus", "3");
            v.addProperty("beginTime", date + " " + times[0] + ":00");
            v.addProperty("endTime", date + " " + times[1] + ":00");
            v.addProperty("zoomId", meetingNumber(s));
            return ok(null, "预约成功");
        });
        s.on("addZoomMeeting", r -> {
            JsonObject sur = s.find("surgeries", "sId", r.s("sId"));
            if (sur == null)
                return fail("1", "会诊不存在");
            if (!sur.has("zoomId"))
                sur.addProperty("zoomId", meetingNumber(s));
            JsonObject o = new JsonObject();
            o.add("zoomId", sur.get("zoomId"));
            return ok(o);
        });
    }

    static String meetingNumber(StandInServer s) {
        return String.valueOf(100000000 + s.random.nextInt(899999999));
    }

    static JsonObject settings(StandInServer s, String docId) {
        JsonObject set = s.find("settings", "docId", docId);
        if (set == null) {
            set = new JsonObject();
            set.addProperty("docId", docId);
            for (String k : SWITCHES)
                set.addProperty(k, k.endsWith("Price") ? "" : "1");
            s.table("settings").add(set);
        }
        return set;
    }
}
