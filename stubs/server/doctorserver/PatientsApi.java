/*
 * Stand-in server (not part of the app): a doctor's patients (table patients, one row per doctor
 * and patient; family "1" for home-doctor service) and their remarks and consultations.
 */
package doctorserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static doctorserver.StandInServer.array;
import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.str;

class PatientsApi {

    static void register(final StandInServer s) {
        s.on("userlist", r -> patients(s, r, false));
        s.on("ihMyFamilyDocList", r -> patients(s, r, true));
        s.on("usercount", r -> {
            List<JsonObject> mine = s.where("patients", p -> r.s("userId", "").equals(str(p, "docId")));
            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
            JsonObject o = new JsonObject();
            o.addProperty("total", String.valueOf(mine.size()));
            o.addProperty("month", String.valueOf(mine.stream().filter(p -> str(p, "createTime") != null
                    && str(p, "createTime").startsWith(month)).count()));
            return ok(o);
        });
        s.on("editRemark", r -> {
            JsonObject p = patient(s, r.s("docId"), r.s("userId"));
            if (p == null)
                return fail("1", "患者不存在");
            p.addProperty("remark", r.s("remark", ""));
            return ok(null, "修改成功");
        });
        s.on("ihGuDocWzList", r -> {
            JsonObject p = patient(s, r.s("userId"), r.s("guId"));
            if (p == null)
                return fail("1", "患者不存在");
            JsonObject o = new JsonObject();
            o.addProperty("remarkDesc", str(p, "remark"));
            o.add("wzList", array(s.where("consultations", c -> r.s("userId", "").equals(str(c, "docId"))
                    && r.s("guId", "").equals(str(c, "guId")))));
            return ok(o);
        });
    }

    static JsonObject patient(StandInServer s, String docId, String guId) {
        List<JsonObject> l = s.where("patients", p -> guId != null && guId.equals(str(p, "guId")) && docId != null
                && docId.equals(str(p, "docId")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The doctor's patients (only home-doctor ones if family), by name query; paged when a page is asked for. */
    private static JsonObject patients(StandInServer s, StandInServer.Req r, boolean family) {
        String q = r.s("query", "");
        List<JsonObject> rows = s.where("patients", p -> r.s("userId", "").equals(str(p, "docId"))
                && (!family || "1".equals(str(p, "family"))) && (q.isEmpty() || String.valueOf(str(p, "guName")).contains(q)));
        for (JsonObject row : rows)
            if (!row.has("age"))
                row.add("age", row.get("guAge"));
        return ok(r.s("currentPage") == null ? array(rows) : StandInServer.page(rows, r));
    }
}
