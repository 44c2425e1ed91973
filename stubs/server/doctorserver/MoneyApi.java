/*
 * Stand-in server (not part of the app): a doctor's balance (doctors.money), statement
 * (payments: type 0 a withdrawal not yet reviewed, 9 points to cash, 61-63 consultation income,
 * as Payment reads them), bank cards (bankCards), points (doctors.integral,
 * pointRecords) and turning points into cash (pointsPerYuan points a yuan; settings table
 * pointRules), and the text on how points are earned (pointRules.text).
 */
package doctorserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.page;
import static doctorserver.StandInServer.str;

class MoneyApi {

    static void register(final StandInServer s) {
        s.on("ihMyBalance", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            if (d == null)
                return fail("1", "用户不存在");
            JsonObject o = ok(null);
            o.addProperty("balance", money(d).toPlainString());
            return o;
        });
        s.on("ihMyPayList", r -> ok(page(s.where("payments", p -> r.s("userId", "").equals(str(p, "docId"))), r)));
        s.on("mybanklist", r -> ok(page(s.where("bankCards", c -> r.s("userId", "").equals(str(c, "docId"))), r)));
        s.on("bindbankcard", r -> {
            JsonObject bank = s.find("banks", "id", r.s("bankid"));
            if (bank == null)
                return fail("1", "请选择银行");
            JsonObject c = new JsonObject();
            c.addProperty("docId", r.s("userId"));
            c.add("bankname", bank.get("name"));
            c.addProperty("cardnum", r.s("cardnum"));
            c.addProperty("type", "1");
            c.addProperty("name", r.s("name"));
            c.addProperty("branchbank", r.s("branchbank"));
            s.insert("bankCards", "id", c);
            return ok(null, "绑定成功");
        });
        s.on("delbankcard", r -> {
            JsonObject c = s.find("bankCards", "id", r.s("id"));
            if (c == null)
                return fail("1", "银行卡不存在");
            s.table("bankCards").remove(c);
            return ok(null, "删除成功");
        });
        s.on("ihWithdraw", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            JsonObject card = s.find("bankCards", "id", r.s("bankcardid"));
            BigDecimal fee;
            try {
                fee = new BigDecimal(r.s("fee", ""));
            } catch (NumberFormatException e) {
                return fail("1", "请输入正确的金额");
            }
            if (d == null || card == null)
                return fail("1", "请选择银行卡");
            if (fee.signum() <= 0 || fee.compareTo(money(d)) > 0)
                return fail("1", "提现金额不能大于账户余额");
            d.addProperty("money", money(d).subtract(fee).toPlainString());
            statement(s, r.s("userId"), "0", fee, card);
            return ok(null, "提现申请已提交");
        });
        s.on("qryMyIntegralList", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            JsonObject o = ok(page(s.where("pointRecords", p -> r.s("userId", "").equals(str(p, "docId"))), r));
            o.addProperty("spare", d == null ? "0" : str(d, "integral"));
            return o;
        });
        s.on("qryMyIntegralConvertable", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            if (d == null)
                return fail("1", "用户不存在");
            int points = Integer.parseInt(str(d, "integral"));
            JsonObject o = new JsonObject();
            o.addProperty("integral", String.valueOf(points));
            o.addProperty("money", String.valueOf(points / rate(s)));
            return ok(o);
        });
        s.on("ihExchangeCredit", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            int yuan;
            try {
                yuan = Integer.parseInt(r.s("money", ""));
            } catch (NumberFormatException e) {
                return fail("1", "请输入正确的金额");
            }
            int points = Integer.parseInt(str(d, "integral"));
            if (yuan <= 0 || yuan * rate(s) > points)
                return fail("1", "积分不足");
            d.addProperty("integral", String.valueOf(points - yuan * rate(s)));
            d.addProperty("money", money(d).add(new BigDecimal(yuan)).toPlainString());
            statement(s, r.s("userId"), "9", new BigDecimal(yuan), null);
            JsonObject rec = new JsonObject();
            rec.addProperty("docId", r.s("userId"));
            rec.addProperty("ksFlag", "2");
            rec.addProperty("percent", String.valueOf(yuan * rate(s)));
            rec.addProperty("time", ConsultApi.now());
            s.table("pointRecords").add(0, rec);
            return ok(null, "兑换成功");
        });
        s.on("ihHowGetCredit", r -> {
            JsonObject rule = s.table("pointRules").isEmpty() ? null : s.table("pointRules").get(0);
            JsonObject o = ok(null);
            o.addProperty("serviceText", rule == null ? "" : str(rule, "text"));
            return o;
        });
    }

    static BigDecimal money(JsonObject d) {
        String m = str(d, "money");
        return m == null || m.isEmpty() ? BigDecimal.ZERO : new BigDecimal(m);
    }

    private static int rate(StandInServer s) {
        JsonObject rule = s.table("pointRules").isEmpty() ? null : s.table("pointRules").get(0);
        return rule == null ? 100 : Integer.parseInt(str(rule, "pointsPerYuan"));
    }

    private static void statement(StandInServer s, String docId, String type, BigDecimal fee, JsonObject card) {
        JsonObject p = new JsonObject();
        p.addProperty("docId", docId);
        p.addProperty("type", type);
        p.addProperty("fee", fee.toPlainString());
        p.addProperty("time", ConsultApi.now());
        if (card != null) {
            p.add("bankName", card.get("bankname"));
            p.add("bankcardNum", card.get("cardnum"));
        }
        s.table("payments").add(0, p);
    }
}
