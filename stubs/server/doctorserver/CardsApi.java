/*
 * Stand-in server (not part of the app): Qinqin cards. The catalogue (cards, by cid; actId when
 * an event gives it), a doctor's cards (cardStock: ceId, docId, cid, availableNum), cards offered
 * to the doctor to accept or refuse (cardApplications, made by applysearchcard), cards granted
 * to patients (patientCards) and drifting cards (raftingCards, claimed as an accepted offer). A
 * card taken into a doctor's cards keeps its applicant (applyuser).
 */
package doctorserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import static doctorserver.StandInServer.array;
import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.page;
import static doctorserver.StandInServer.str;

class CardsApi {

    /** A card row as the app reads it: the catalogue entry with the given extra fields. */
    static JsonObject card(StandInServer s, JsonObject row) {
        JsonObject c = s.find("cards", "cid", str(row, "cid")).deepCopy();
        for (Map.Entry<String, JsonElement> e : row.entrySet())
            c.add(e.getKey(), e.getValue());
        return c;
    }

    static JsonArray cards(StandInServer s, List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows)
            a.add(card(s, r));
        return a;
    }

    static void register(final StandInServer s) {
        s.on("receivedcardlistUpgrade", r -> ok(cards(s, pageRows(s.where("cardApplications", a -> r.s("userId", "").equals(str(a, "docId"))), r))));
        s.on("mycardlistUpgrade", r -> ok(cards(s, pageRows(mine(s, r.s("userId")), r))));
        s.on("dealreceivedcardUpgrade", r -> {
            String table = s.find("cardApplications", "ceId", r.s("ceId")) != null ? "cardApplications" : "raftingCards";
            JsonObject a = s.find(table, "ceId", r.s("ceId"));
            if (a == null)
                return fail("1", "该申请已处理");
            s.table(table).remove(a);
            if ("1".equals(r.s("status"))) {
                String docId = r.s("userId", "");
                JsonObject stock = s.where("cardStock", k -> docId.equals(str(k, "docId")) && str(a, "cid").equals(str(k, "cid")))
                        .stream().findFirst().orElse(null);
                if (stock == null) {
                    stock = new JsonObject();
                    stock.addProperty("docId", docId);
                    stock.add("cid", a.get("cid"));
                    stock.add("applyuser", a.get("applyuser"));
                    stock.addProperty("availableNum", 0);
                    s.insert("cardStock", "ceId", stock);
                }
                stock.addProperty("availableNum", stock.get("availableNum").getAsInt() + Integer.parseInt(str(a, "applynum")));
            }
            return ok(null, "1".equals(r.s("status")) ? "已接受" : "已拒绝");
        });
        s.on("filteruserlistVersion", r -> ok(array(s.where("patients", p -> r.s("userId", "").equals(str(p, "docId"))
                && s.where("patientCards", pc -> str(p, "guId").equals(str(pc, "guId")) && r.s("cid", "").equals(str(pc, "cid"))).isEmpty()))));
        s.on("filtermycardlistVersion", r -> ok(cards(s, pageRows(s.where("cardStock", k -> mine(s, r.s("userId")).contains(k)
                && s.where("patientCards", pc -> r.s("guid", "").equals(str(pc, "guId")) && str(k, "cid").equals(str(pc, "cid"))).isEmpty()), r))));
        s.on("grantcard", r -> {
            JsonObject stock = s.find("cardStock", "ceId", r.s("ceId"));
            String[] gus = r.s("guId", "").isEmpty() ? new String[0] : r.s("guId").split(",");
            if (stock == null || gus.length == 0)
                return fail("1", "请选择患者");
            if (gus.length > stock.get("availableNum").getAsInt())
                return fail("1", "选择的人数超过了亲亲卡张数");
            for (String gu : gus) {
                JsonObject pc = new JsonObject();
                pc.addProperty("guId", gu);
                pc.add("cid", stock.get("cid"));
                pc.add("docId", stock.get("docId"));
                s.table("patientCards").add(pc);
            }
            stock.addProperty("availableNum", stock.get("availableNum").getAsInt() - gus.length);
            return ok(null, "发放成功");
        });
        s.on("searchcardlistVersion", r -> ok(byEnterprise(s, s.where("cards", c -> !c.has("actId")
                && (r.s("query", "").isEmpty() || str(c, "medName").contains(r.s("query")))))));
        s.on("qryActivityCardlistVersion", r -> ok(byEnterprise(s, s.where("cards", c -> r.s("actId", "").equals(str(c, "actId"))))));
        s.on("applysearchcard", r -> {
            JsonObject want = JsonParser.parseString(r.s("data", "{}")).getAsJsonObject();
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            for (Map.Entry<String, JsonElement> e : want.entrySet()) {
                JsonObject a = new JsonObject();
                a.addProperty("docId", r.s("userId"));
                a.addProperty("cid", e.getKey());
                a.addProperty("applynum", e.getValue().getAsString());
                a.add("applyuser", d == null ? null : d.get("username"));
                s.insert("cardApplications", "ceId", a);
            }
            return ok(null, "申请成功");
        });
        s.on("raftingcardlistUpgrade", r -> ok(page(s.table("raftingCards"), r)));
        s.on("getCardDtVersion", r -> {
            JsonObject stock = s.find("cardStock", "ceId", r.s("ceId"));
            JsonObject c = s.find("cards", "cid", r.s("cid"));
            return c == null ? fail("1", "亲亲卡不存在") : ok(stock != null ? card(s, stock) : c);
        });
    }

    private static List<JsonObject> mine(StandInServer s, String docId) {
        return s.where("cardStock", k -> String.valueOf(docId).equals(str(k, "docId")) && k.get("availableNum").getAsInt() > 0);
    }

    private static List<JsonObject> pageRows(List<JsonObject> rows, StandInServer.Req r) {
        int from = Math.min(rows.size(), (r.page() - 1) * StandInServer.PAGE_SIZE);
        return rows.subList(from, Math.min(rows.size(), from + StandInServer.PAGE_SIZE));
    }

    /** Catalogue cards grouped by their enterprise, each with how many one may apply for. */
    private static JsonArray byEnterprise(StandInServer s, List<JsonObject> cards) {
        JsonArray out = new JsonArray();
        for (JsonObject c : cards) {
            JsonObject group = null;
            for (JsonElement g : out)
                if (str(c, "entName").equals(str(g.getAsJsonObject(), "entName")))
                    group = g.getAsJsonObject();
            if (group == null) {
                group = new JsonObject();
                group.add("entName", c.get("entName"));
                group.add("list", new JsonArray());
                out.add(group);
            }
            group.getAsJsonArray("list").add(c);
        }
        return out;
    }
}
