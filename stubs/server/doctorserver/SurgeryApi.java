/*
 * Stand-in server (not part of the app): surgery with famous doctors. Experts (experts) are
 * listed by area, department and name; a request (surgeries; sType 1-3 as C.TYPE.MYZD_TYPES,
 * status 1 new .. 8 ended) keeps its patient, text, pictures and voice; each request has a reply
 * thread (surgeryReplies). Provinces with their cities (provinces) are the area choices.
 */
package doctorserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static doctorserver.StandInServer.array;
import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.page;
import static doctorserver.StandInServer.pick;
import static doctorserver.StandInServer.str;

class SurgeryApi {
    static final String[] TYPES = {"邀约会诊", "预约手术", "异地手术"};

    static void register(final StandInServer s) {
        s.on("area", r -> ok(array(s.table("provinces"))));
        s.on("doctorlist", r -> {
            String q = r.s("query", ""), area = r.s("areaId"), dep = r.s("depId");
            return ok(page(s.where("experts", e -> (q.isEmpty() || str(e, "docName").contains(q))
                    && (area == null || area.equals(str(e, "areaId")) || area.equals(str(e, "provinceId")))
                    && (dep == null || dep.equals(str(e, "depId")) || dep.equals(str(e, "parentDepId")))), r));
        });
        s.on("doctordetail", r -> {
            JsonObject e = s.find("experts", "docId", r.s("docId"));
            if (e == null)
                return fail("1", "专家不存在");
            JsonObject o = pick(e, "area", "sex");
            o.add("pics", e.has("pics") ? e.get("pics") : new JsonArray());
            return ok(o);
        });
        s.on("surgery", r -> {
            JsonObject gu = PatientsApi.patient(s, r.s("userId"), r.s("guId"));
            if (gu == null)
                return fail("1", "请选择患者");
            if (r.s("desc", "").isEmpty())
                return fail("1", "请描述一下您的问题");
            int type = Integer.parseInt(r.s("sType", "1"));
            JsonObject sur = new JsonObject();
            sur.addProperty("userId", r.s("userId"));
            sur.addProperty("docId", r.s("docId"));
            sur.addProperty("sType", r.s("sType"));
            sur.addProperty("title", TYPES[type - 1] + "：" + str(gu, "guName"));
            sur.add("guId", gu.get("guId"));
            sur.add("guName", gu.get("guName"));
            sur.add("guSex", gu.get("sex"));
            sur.add("guPic", gu.get("guPic"));
            sur.addProperty("sDesc", r.s("desc"));
            sur.addProperty("name", r.s("name"));
            sur.addProperty("phone", r.s("phone"));
            sur.addProperty("status", "1");
            sur.addProperty("isremote", type == 1 ? "1" : "0");
            sur.addProperty("fee", "0");
            sur.addProperty("createTime", ConsultApi.now());
            List<String> pics = new ArrayList<>();
            for (String key : r.files.keySet())
                if (key.startsWith("pic"))
                    pics.add(r.files.get(key));
            sur.addProperty("pics", String.join(",", pics));
            sur.addProperty("audio", r.files.get("audio"));
            sur.addProperty("audioTime", r.s("audioTime", ""));
            s.insert("surgeries", "sId", sur);
            return ok(null);
        });
        s.on("mysurgerylist", r -> ok(page(s.where("surgeries", x -> r.s("userId", "").equals(str(x, "userId"))), r)));
        s.on("surgeryreplylist", r -> {
            List<JsonObject> all = s.where("surgeryReplies", x -> r.s("sId", "").equals(str(x, "sId")));
            int end = all.size();
            for (int i = 0; i < all.size(); i++)
                if (r.s("lastId", "").equals(str(all.get(i), "srId")))
                    end = i;
            return ok(array(all.subList(Math.max(0, end - StandInServer.PAGE_SIZE), end)));
        });
        s.on("replysurgery", r -> {
            JsonObject sur = s.find("surgeries", "sId", r.s("sId"));
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            if (sur == null || d == null)
                return fail("1", "手术申请不存在");
            JsonObject m = new JsonObject();
            m.addProperty("sId", r.s("sId"));
            m.add("userId", d.get("id"));
            m.add("userName", d.get("username"));
            m.addProperty("userType", "2");
            m.addProperty("content", r.s("content", ""));
            m.addProperty("pic", r.files.get("pic"));
            m.addProperty("audio", r.files.get("audio"));
            m.addProperty("audioTime", r.s("audioTime", ""));
            m.addProperty("time", ConsultApi.now());
            s.insert("surgeryReplies", "srId", m);
            return ok(null);
        });
    }
}
