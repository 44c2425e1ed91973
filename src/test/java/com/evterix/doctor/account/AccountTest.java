/*
 * Drives the account screens through the device helper against a server freshly seeded for each
 * test. Each test checks what the server stores, what DataCache and SharedPreferences hold, and
 * which screen is on top. Covered here: welcome routing, login checks with the lists it preloads,
 * a frozen account, WeChat login with binding or falling through to registration, two-step
 * registration with every picker and with a typed city and hospital, the area and hospital dialogs
 * on their own, and password reset. SMS codes are read back from server.sms by phone number.
 */
package com.evterix.doctor.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.doctor.AppTest;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.entity.net.Hospital;
import com.evterix.doctor.entity.net.Province;
import com.evterix.doctor.entity.net.User;
import com.evterix.doctor.ui.activity.BindActivity;
import com.evterix.doctor.ui.activity.GYWMActivity;
import com.evterix.doctor.ui.activity.GuideActivity;
import com.evterix.doctor.ui.activity.LoginActivity;
import com.evterix.doctor.ui.activity.MainActivity;
import com.evterix.doctor.ui.activity.Register2Activity;
import com.evterix.doctor.ui.activity.RegisterActivity;
import com.evterix.doctor.ui.activity.WelcomeActivity;
import com.evterix.doctor.ui.activity.ZHMMActivity;
import com.evterix.doctor.ui.dialog.AreaDialog;
import com.evterix.doctor.ui.dialog.AreaDialogArea;
import com.evterix.doctor.ui.dialog.AreaDialogQQ;
import com.evterix.doctor.ui.dialog.HospitalDialog;
import com.evterix.doctor.util.JsonUtil;
import com.evterix.doctor.util.SPUtils;
import com.google.gson.JsonObject;

import doctordriver.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, WeChat login and binding, registration and password reset, through the screens. */
public class AccountTest extends AppTest {

    @Test
    public void firstStartShowsGuideThenLoginAndASavedUserGoesToMain() {
        device.launch(WelcomeActivity.class);
        // waitFor lets the welcome screen's delayed switch run. With no saved user it shows the
        // guide, and three taps on bCommit end at the login screen.
        device.waitFor(2000);
        assertScreen(GuideActivity.class);
        device.tap("bCommit");
        device.tap("bCommit");
        device.tap("bCommit");
        assertScreen(LoginActivity.class);

        // A User saved under the "user" key, holding only a username, is enough for the next
        // welcome to open the main screen.
        User saved = new User();
        saved.setUsername("李明");
        SPUtils.saveObject(RuntimeEnvironment.getApplication(), "user", saved);
        device.launch(WelcomeActivity.class);
        device.waitFor(2000);
        assertScreen(MainActivity.class);
    }

    @Test
    public void loginChecksFieldsAndPasswordThenOpensMainAndPreloadsLists() {
        device.launch(LoginActivity.class);
        // An empty submit is refused with the phone message. A wrong password then keeps the login
        // screen.
        device.tap("bCommit");
        assertEquals("请填写手机号", device.lastToast());
        device.type("etMobile", "13800000001");
        device.type("etPassword", "000000");
        device.tap("bCommit");
        assertEquals("手机号或密码错误", device.lastToast());
        assertScreen(LoginActivity.class);
        device.type("etPassword", "123456");
        device.tap("bCommit");
        assertScreen(MainActivity.class);
        // After login, DataCache must hold the user and the seeded lists: 2 titles, and department
        // 11 as the first child of its parent 1. It must hold only one hot area, since just one
        // seeded city has hot "1", and the one seeded bank.
        assertEquals("李明", DataCache.getUser().getUsername());
        assertEquals(2, DataCache.getTitles().size());
        assertEquals("心血管内科", DataCache.getDepartments().get(0).getDepart2().get(0).getName());
        assertEquals(1, DataCache.getHotAreas().size());
        assertEquals("中国工商银行", DataCache.getBanks().get(0).getName());
    }

    @Test
    public void frozenAccountIsToldToCallSupport() {
        // Doctor id 3 in the seed has frozen "1", so login stops on the login screen with the
        // frozen message.
        login("13800000003", "123456");
        assertScreen(LoginActivity.class);
        assertTrue(device.lastToast().startsWith("账户已冻结，请联系客服"));
    }

    @Test
    public void wechatLoginOfUnboundIdentityBindsThenEntersOrRegisters() {
        device.launch(LoginActivity.class);
        // The setup clears wechat.unionid, so authorization fails with a toast.
        device.tap("tvWXLogin");
        assertTrue(device.lastToast().startsWith("授权操作遇到错误"));

        System.setProperty("wechat.unionid", "wx-1");
        // An unknown union id leads to binding. A correct SMS code for an existing phone stores
        // "wx-1" as that doctor's openId and opens main.
        device.tap("tvWXLogin");
        assertScreen(BindActivity.class);
        device.type("etMobile", "13800000001");
        device.tap("bCaptcha");
        device.type("etCaptcha", server.sms.get("13800000001"));
        device.tap("bCommit");
        assertScreen(MainActivity.class);
        assertEquals("wx-1", server.find("doctors", "phone", "13800000001").get("openId").getAsString());

        device.launch(LoginActivity.class);
        // The same id now logs straight in.
        device.tap("tvWXLogin");
        assertScreen(MainActivity.class);

        // A new id bound to an unknown phone goes on to registration, with the phone already
        // filled in.
        System.setProperty("wechat.unionid", "wx-2");
        device.launch(LoginActivity.class);
        device.tap("tvWXLogin");
        device.type("etMobile", "13900000002");
        device.tap("bCaptcha");
        device.type("etCaptcha", server.sms.get("13900000002"));
        device.tap("bCommit");
        assertScreen(RegisterActivity.class);
        assertEquals("13900000002", ((TextView) device.find("etPhone")).getText().toString());
    }

    @Test
    public void registerBothStepsWithEveryPicker() throws Exception {
        // Device.addPicture makes a picture that the avatar grid gv lists first.
        Device.addPicture("me.png", Color.BLUE);
        device.launch(LoginActivity.class);
        device.tap("tvRegister");
        device.type("etPhone", "13900000001");
        device.tap("btnCode");
        // The deliberately wrong code passes step one and is only refused when step two is
        // submitted.
        device.type("etCode", "000000");
        device.type("etPassword", "abc123");
        device.tap("cb");
        device.tap("bCommit");
        assertScreen(Register2Activity.class);

        device.tap("etAvatar");
        // Each picker takes the item whose value is asserted below: hot city 110100, the first
        // hospital, department 11, the second title with id 2, and labels 1 and 2.
        device.item("gv", 0);
        device.tap("bCommit");
        device.type("etName", "张三");
        device.tap("etArea");
        device.item("gv_hotcity", 0);
        device.tap("etHospital");
        device.item("lv", 0);
        device.tap("etDepartment");
        device.item("lv2", 0);
        device.tap("etTitle");
        device.item("lv_job", 1);
        device.tap("llLabel");
        device.item("gvLabels", 0);
        device.item("gvLabels", 1);
        device.tap("btnCommit");
        device.tap("bCommit");
        assertEquals("验证码错误", device.lastToast());
        // The home item returns to step one. There the real code is typed, and both steps are
        // submitted again.
        device.menu("home");
        device.type("etCode", server.sms.get("13900000001"));
        device.tap("bCommit");
        device.tap("bCommit");
        assertScreen(MainActivity.class);

        JsonObject d = server.find("doctors", "phone", "13900000001");
        assertEquals("张三", d.get("username").getAsString());
        assertEquals("110100", d.get("areaid").getAsString());
        assertEquals("北京协和医院", d.get("hosname").getAsString());
        assertEquals("11", d.get("depid").getAsString());
        assertEquals("2", d.get("titleid").getAsString());
        assertEquals("1,2", d.get("labelIds").getAsString());
        // The avatar upload must have stored a non-empty file under the name in pic.
        assertTrue(server.uploaded(d.get("pic").getAsString()).length() > 0);
        device.tap("\"我的\"");
        device.tap("llLXKF");
        // The support screen shows the seeded support number. The profile then joins the two label
        // texts with a comma.
        assertEquals("4008001234", text("main_title"));
        device.back();
        device.tap("llHeadImg");
        assertEquals("高血压,糖尿病", text("tvLabel"));

        // The new account must also log in by password.
        login("13900000001", "abc123");
        assertScreen(MainActivity.class);
    }

    @Test
    public void areaPickersOpenAtTheGivenCityAndTheHospitalListKeepsItsCustomRow() {
        // Shanghai's city list starts with a "全部" entry carrying the province id, so 上海 is at
        // position 1.
        DataCache.setAreas(JsonUtil.jsonToEntityList("[{\"id\":\"110000\",\"name\":\"北京市\",\"city\":[{\"id\":\"110100\",\"name\":\"北京\"}]},"
                + "{\"id\":\"310000\",\"name\":\"上海市\",\"city\":[{\"id\":\"310000\",\"name\":\"全部\"},{\"id\":\"310100\",\"name\":\"上海\"}]}]", Province.class));
        Activity a = Robolectric.setupActivity(GYWMActivity.class);
        List<Object> sent = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper(), m -> sent.add(m.obj));
        AreaDialog ad = new AreaDialog(a);
        ad.setHandler(h);
        ad.setCity("310100");
        AreaDialogArea ada = new AreaDialogArea(a);
        ada.setCity("310100");
        AreaDialogQQ qq = new AreaDialogQQ(a);
        qq.setHandler(h);
        qq.setCity("310100");
        // setCity must make each dialog open with its province list checked at 上海市.
        for (android.app.Dialog d : Arrays.asList(ad, ada, qq)) {
            d.show();
            ListView lv1 = d.findViewById(R.id.lv1);
            assertEquals("上海市", lv1.getItemAtPosition(lv1.getCheckedItemPosition()).toString());
        }
        for (android.app.Dialog d : Arrays.asList(ad, qq)) {
            d.show();
            ListView lv2 = d.findViewById(R.id.lv2);
            // Clicking 上海 sends a message to the handler. AreaDialog sends the city name, and
            // AreaDialogQQ sends province-city.
            lv2.performItemClick(null, 1, 1);
        }
        // idle delivers the queued messages, in show order, before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[上海, 上海市-上海]", sent.toString());

        HospitalDialog hd = new HospitalDialog(a);
        hd.setHospitals(JsonUtil.jsonToEntityList("[{\"id\":\"1\",\"name\":\"北京协和医院\"}]", Hospital.class));
        hd.show();
        // Replacing the list after showing and then adding the custom row must leave
        // Hospital.CUSTOM at position 0, followed only by the new hospital.
        hd.setHospitals(JsonUtil.jsonToEntityList("[{\"id\":\"2\",\"name\":\"上海瑞金医院\"}]", Hospital.class));
        hd.addCustomHospital();
        ListView lv = hd.findViewById(R.id.lv);
        assertEquals(Arrays.asList(Hospital.CUSTOM, "上海瑞金医院"), Arrays.asList(lv.getItemAtPosition(0), lv.getItemAtPosition(1).toString()));
    }

    @Test
    public void aTypedCityAndHospitalAreSentAsCustom() throws Exception {
        Device.addPicture("me.png", Color.BLUE);
        device.launch(LoginActivity.class);
        device.tap("tvRegister");
        device.type("etPhone", "13900000003");
        device.tap("btnCode");
        // The correct code is typed at step one here, so a single pass through step two reaches
        // main.
        device.type("etCode", server.sms.get("13900000003"));
        device.type("etPassword", "abc123");
        device.tap("cb");
        device.tap("bCommit");
        device.tap("etAvatar");
        device.item("gv", 0);
        device.tap("bCommit");
        device.type("etName", "张三");
        device.tap("etArea");
        // Searching for a city that is not listed, then btn_addcity, opens a text input. Typing
        // into et and tapping button1 confirms it. The hospital is typed the same way.
        device.type("citychoose_et_searchtext", "拉萨");
        device.enter("citychoose_et_searchtext");
        device.tap("btn_addcity");
        device.type("et", "拉萨");
        device.tap("button1");
        device.tap("etHospital");
        device.type("et", "拉萨人民医院");
        device.tap("button1");
        device.tap("etDepartment");
        device.item("lv2", 0);
        device.tap("etTitle");
        device.item("lv_job", 0);
        device.tap("llLabel");
        device.item("gvLabels", 0);
        device.tap("btnCommit");
        device.tap("bCommit");
        assertScreen(MainActivity.class);
        JsonObject d = server.find("doctors", "phone", "13900000003");
        // The typed city is sent as customArea and the typed hospital as hosname.
        assertEquals("拉萨", d.get("customArea").getAsString());
        assertEquals("拉萨人民医院", d.get("hosname").getAsString());
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        device.launch(ZHMMActivity.class);
        device.type("etMobile", "13800000001");
        device.tap("bCaptcha");
        assertNotNull(server.sms.get("13800000001"));
        device.type("etCaptcha", server.sms.get("13800000001"));
        device.type("etPassword", "newpass1");
        device.type("etPassword2", "newpass2");
        device.tap("bCommit");
        // Different entries in the two password fields are refused.
        assertEquals("密码不一致", device.lastToast());
        device.type("etPassword2", "newpass1");
        device.tap("bCommit");
        // After a matching submit, the reset screen must no longer be the live top screen.
        assertTrue(device.top() == null || device.top().isFinishing() || !(device.top() instanceof ZHMMActivity));

        // The old password now fails and leaves the login screen up, while the new one opens main.
        login("13800000001", "123456");
        assertScreen(LoginActivity.class);
        device.type("etPassword", "newpass1");
        device.tap("bCommit");
        assertScreen(MainActivity.class);
    }
}
