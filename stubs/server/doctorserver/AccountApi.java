/*
 * Stand-in server (not part of the app): account endpoints (login, WeChat login and binding,
 * SMS codes, registration, password reset) and the lists the login preloads.
 */
package doctorserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

import static doctorserver.StandInServer.array;
import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.pick;
import static doctorserver.StandInServer.str;

class AccountApi {
    static final String[] USER_FIELDS = {"id", "username", "pic", "backid", "doctype", "docstatus", "docgoods", "docnum",
            "usernum", "fee", "kfPhone", "money", "phone", "title", "integral", "expnum", "wxurl"};

    static void register(final StandInServer s) {
        s.on("loginApp", r -> {
            JsonObject d = s.find("doctors", "phone", r.s("userName"));
            if (d == null || !r.s("password", "").equals(str(d, "password")))
                return fail("1", "手机号或密码错误");
            return login(s, d);
        });
        s.on("wxlogin", r -> {
            JsonObject d = s.find("doctors", "openId", r.s("openId"));
            return d == null ? fail("2", "请先绑定手机号") : login(s, d);
        });
        s.on("suggest", r -> sendCode(s, r.s("phone"), r.s("sign"), false));
        s.on("smscode", r -> sendCode(s, r.s("phone"), r.s("sign"), true));
        s.on("smsWxcode", r -> sendCode(s, r.s("phone"), null, null));
        s.on("bindPhone", r -> {
            String phone = r.s("userName");
            if (!checkCode(s, phone, r.s("code")))
                return fail("1", "验证码错误");
            JsonObject d = s.find("doctors", "phone", phone);
            if (d == null)
                return fail("2", "该手机号未注册，请先注册");
            d.addProperty("openId", r.s("openId"));
            return login(s, d);
        });
        s.on("forget", r -> {
            JsonObject d = s.find("doctors", "phone", r.s("phone"));
            if (d == null)
                return fail("1", "该手机号未注册");
            if (!checkCode(s, r.s("phone"), r.s("code")))
                return fail("1", "验证码错误");
            d.addProperty("password", r.s("password"));
            return ok(null);
        });
        s.on("docregFixed", r -> {
            String phone = r.s("phone");
            if (s.find("doctors", "phone", phone) != null)
                return fail("1", "该手机号已注册");
            if (!checkCode(s, phone, r.s("code")))
                return fail("1", "验证码错误");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"phone", "password", "sex", "areaid", "customArea", "hosid", "hosname", "depid",
                    "titleid", "openId"})
                d.addProperty(k, r.s(k, ""));
            ProfileApi.labels(s, d, r.s("labelIds", ""));
            d.addProperty("username", r.s("name"));
            d.addProperty("pic", r.files.get("pic"));
            JsonObject hospital = s.find("hospitals", "id", r.s("hosid"));
            if (hospital != null)
                d.addProperty("hosname", str(hospital, "name"));
            d.addProperty("title", s.name("titles", "id", r.s("titleid"), "name"));
            d.addProperty("docstatus", "0");
            d.addProperty("doctype", "0");
            d.addProperty("money", "0");
            d.addProperty("integral", "0");
            d.addProperty("kfPhone", s.table("doctors").stream().map(o -> str(o, "kfPhone")).filter(p -> p != null)
                    .findFirst().orElse(""));
            return login(s, s.insert("doctors", "id", d));
        });
        s.on("refreshlogininfo", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            if (d == null)
                return fail("1", "用户不存在");
            JsonObject o = ok(user(s, d));
            o.add("sessionid", d.get("sessionid"));
            return o;
        });
        s.on("getCityList", r -> {
            JsonObject o = ok(array(s.table("cities")));
            o.add("hotCity", array(s.where("cities", c -> "1".equals(str(c, "hot")))));
            return o;
        });
        s.on("hospitalVersion", r -> ok(array(s.where("hospitals", h -> r.s("areaId", "").equals(str(h, "areaId"))))));
        s.on("ihDocLabelList", r -> ok(array(s.table("labels"))));
        s.on("bankinf", r -> ok(array(s.table("banks"))));
        s.on("title", r -> ok(array(s.table("titles"))));
        s.on("department", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject top : s.where("departments", d -> str(d, "parent") == null)) {
                List<JsonObject> subs = s.where("departments", d -> str(top, "id").equals(str(d, "parent")));
                JsonObject o = pick(top, "id", "name");
                JsonArray depart = new JsonArray();
                JsonObject all = pick(top, "id");
                all.addProperty("name", "全部");
                depart.add(all);
                JsonArray depart2 = new JsonArray();
                for (JsonObject sub : subs) {
                    depart.add(pick(sub, "id", "name"));
                    depart2.add(pick(sub, "id", "name"));
                }
                o.add("depart", depart);
                o.add("depart2", depart2);
                out.add(o);
            }
            return ok(out);
        });
    }

    /** The user as the app keeps it (background 1 by default); the QR code is drawn when first needed. */
    static JsonObject user(StandInServer s, JsonObject d) throws Exception {
        if (!d.has("backid"))
            d.addProperty("backid", "1");
        if (!d.has("wxurl"))
            d.addProperty("wxurl", ProfileApi.qr(s, str(d, "id")));
        return pick(d, USER_FIELDS);
    }

    private static JsonObject login(StandInServer s, JsonObject d) throws Exception {
        if ("1".equals(str(d, "frozen"))) {
            JsonObject o = fail("10", "账户已冻结");
            o.addProperty("freeze", "1");
            return o;
        }
        d.addProperty("sessionid", UUID.randomUUID().toString());
        JsonObject o = ok(user(s, d));
        o.add("sessionid", d.get("sessionid"));
        return o;
    }

    /** Sends (records and prints) a code; forRegistered: null any phone, true only registered, false only new. */
    private static JsonObject sendCode(StandInServer s, String phone, String sign, Boolean forRegistered) throws Exception {
        if (phone == null || phone.isEmpty())
            return fail("1", "请填写手机号");
        if (forRegistered != null && !md5("1" + phone + "SALT_PLACEHOLDER").equals(sign))
            return fail("1", "签名错误");
        boolean registered = s.find("doctors", "phone", phone) != null;
        if (Boolean.TRUE.equals(forRegistered) && !registered)
            return fail("1", "该手机号未注册");
        if (Boolean.FALSE.equals(forRegistered) && registered)
            return fail("1", "该手机号已注册");
        String code = s.code();
        s.sms.put(phone, code);
        System.out.println("[sms] " + phone + " 验证码 " + code);
        return ok(null);
    }

    private static boolean checkCode(StandInServer s, String phone, String code) {
        return code != null && code.equals(s.sms.get(phone));
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
