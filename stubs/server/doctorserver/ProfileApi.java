/*
 * Stand-in server (not part of the app): the me tab. A doctor's details and counts, the profile
 * (doctors: areaid, hosid/hosname, depid, titleid, labelIds with their names in docgoods, backid,
 * pic, pics), certification photos (docstatus 3 while they wait for review), password change,
 * feedback (feedback), the app version check (appVersions), the user agreement (agreements, type
 * user) and each doctor's QR code.
 */
package doctorserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static doctorserver.StandInServer.fail;
import static doctorserver.StandInServer.ok;
import static doctorserver.StandInServer.str;

class ProfileApi {

    /** Draws the QR code that leads to the doctor's channel and returns its path. */
    static String qr(StandInServer s, String id) throws Exception {
        BitMatrix m = new QRCodeWriter().encode("doctor://channel?docId=" + id, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++)
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        String path = "/upload/qr" + id + ".png";
        ImageIO.write(img, "png", s.uploaded(path));
        return path;
    }

    /** Keeps the doctor's labels (comma-separated ids) and their names (docgoods), when there are any. */
    static void labels(StandInServer s, JsonObject d, String labelIds) {
        if (labelIds.isEmpty())
            return;
        List<String> names = new ArrayList<>();
        for (String labelId : labelIds.split(","))
            names.add(s.name("labels", "optionId", labelId, "optionText"));
        d.addProperty("labelIds", labelIds);
        d.addProperty("docgoods", String.join(",", names));
    }

    static void register(final StandInServer s) {
        s.on("ihMyUserDetail", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            if (d == null)
                return fail("1", "用户不存在");
            String id = str(d, "id");
            JsonObject o = StandInServer.pick(d, "id", "hosid", "hosname", "depid", "titleid", "backid", "pic", "sex", "areaid", "birthday");
            o.add("name", d.get("username"));
            o.addProperty("depname", ConsultApi.depart(s, d));
            o.addProperty("titlename", s.name("titles", "id", str(d, "titleid"), "name"));
            o.addProperty("areaname", d.has("customArea") && !str(d, "customArea").isEmpty() ? str(d, "customArea")
                    : s.name("cities", "areaId", str(d, "areaid"), "areaName"));
            o.add("goods", d.get("docgoods"));
            o.add("list", d.has("pics") ? d.get("pics") : new JsonArray());
            o.addProperty("userFee", MoneyApi.money(d).toPlainString());
            o.add("userCredit", d.get("integral"));
            o.addProperty("myDocNum", String.valueOf(s.where("follows", f -> id.equals(str(f, "userId"))).size()));
            o.addProperty("docNum", String.valueOf(s.where("follows", f -> id.equals(str(f, "docId"))).size()));
            o.addProperty("guNum", String.valueOf(s.where("patients", p -> id.equals(str(p, "docId"))).size()));
            return ok(o);
        });
        s.on("ihSubmitUserInfo", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            d.addProperty("username", r.s("name", str(d, "username")));
            for (String k : new String[]{"backid", "depid", "titleid"})
                if (r.s(k) != null)
                    d.addProperty(k, r.s(k));
            String area = r.s("areaid", "");
            d.addProperty("areaid", area);
            d.addProperty("customArea", area.isEmpty() ? r.s("customArea", "") : "");
            JsonObject hospital = s.find("hospitals", "id", r.s("hosid"));
            d.addProperty("hosid", r.s("hosid", ""));
            d.addProperty("hosname", hospital != null ? str(hospital, "name") : r.s("hosname", ""));
            d.addProperty("title", s.name("titles", "id", str(d, "titleid"), "name"));
            labels(s, d, r.s("labelIds", ""));
            if (r.files.containsKey("pic"))
                d.addProperty("pic", r.files.get("pic"));
            JsonArray pics = new JsonArray();
            r.files.forEach((k, path) -> {
                if (k.matches("pic\\d+")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("picurl", path);
                    pics.add(p);
                }
            });
            if (pics.size() > 0)
                d.add("pics", pics);
            JsonObject o = ok(null, "保存成功");
            o.add("pic", d.get("pic"));
            return o;
        });
        s.on("certify", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            for (String k : new String[]{"docCertificate", "docBadge", "docPhoto"}) {
                if (!r.files.containsKey(k))
                    return fail("1", "请上传认证照片");
                d.addProperty(k, r.files.get(k));
            }
            d.addProperty("docstatus", "3");
            return ok(null);
        });
        s.on("updatepwd", r -> {
            JsonObject d = s.find("doctors", "id", r.s("userId"));
            if (!r.s("old", "").equals(str(d, "password")))
                return fail("1", "旧密码错误");
            d.addProperty("password", r.s("new"));
            return ok(null, "密码修改成功");
        });
        s.on("feedback", r -> {
            if (r.s("content", "").trim().isEmpty())
                return fail("1", "请填写意见");
            JsonObject f = new JsonObject();
            f.addProperty("docId", r.s("userId"));
            f.addProperty("content", r.s("content"));
            f.addProperty("time", ConsultApi.now());
            s.table("feedback").add(f);
            return ok(null);
        });
        s.on("doc_android.html", r -> {
            return DiscoverApi.html("<h1>用户协议</h1><p>" + s.name("agreements", "type", "user", "text") + "</p>");
        });
        s.on("appversionIsForce", r -> {
            JsonObject v = null;
            for (JsonObject row : s.table("appVersions"))
                if (r.s("os", "").equals(str(row, "os")) && r.s("name", "").equals(str(row, "name")))
                    v = row;
            if (v == null || r.s("versionnum", "").equals(str(v, "versionnum")))
                return fail("1", "您已是最新版本");
            return ok(v);
        });
    }
}
