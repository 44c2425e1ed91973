/*
 * Drives the me tab and the screens it opens: the profile editor, certification, system settings,
 * password change and logout, and the QR code. The seed gives doctor 1 an area, hospital and
 * department, adds two more doctors (one uncertified with its own login), mutual follows, a
 * patient and a release record. Tests check both the screens and the server rows or the cached
 * user in DataCache after each flow, so most steps depend on the server writing back what the app
 * sends.
 */
package com.evterix.doctor.me;


import com.evterix.doctor.AppTest;
import com.evterix.doctor.DataCache;
import com.evterix.doctor.ui.activity.EWMActivity;
import com.evterix.doctor.ui.activity.LoginActivity;
import com.evterix.doctor.ui.activity.MainActivity;
import com.evterix.doctor.ui.activity.MyChannelActivity;
import com.evterix.doctor.ui.activity.MyCollectionActivity;
import com.evterix.doctor.ui.activity.MyFocusDocActivity;
import com.evterix.doctor.ui.activity.MyFollowDocActivity;
import com.evterix.doctor.ui.activity.MyFollowPatientActivity;
import com.evterix.doctor.ui.activity.MyPatientActivity;
import com.evterix.doctor.ui.activity.OperationActivity;
import com.evterix.doctor.ui.activity.WDHYActivity;
import com.evterix.doctor.ui.activity.WDJFActivity;
import com.evterix.doctor.ui.activity.WDZLActivity;
import com.evterix.doctor.ui.activity.WYRZActivity;
import com.evterix.doctor.ui.activity.WelcomeActivity;
import com.evterix.doctor.ui.activity.XTSZActivity;
import com.evterix.doctor.ui.activity.XTXXActivity;
import com.evterix.doctor.ui.activity.ZHGLActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import doctordriver.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The me tab: its rows, the profile, certification, settings and the QR code. */
@Config(qualifiers = "h1000dp")
public class MeTest extends AppTest {

    /**
     * Extends the base seed with what the me tab and its screens read; doctor 4 can log in and
     * starts with docstatus 0, which the certification tests rely on.
     */
    @Override
    protected JsonObject seed() {
        JsonObject s = super.seed();
        JsonObject me = s.getAsJsonArray("doctors").get(0).getAsJsonObject();
        me.addProperty("areaid", "110100");
        me.addProperty("hosid", "1");
        me.addProperty("depid", "1");
        // A second doctor with docstatus 1, which both follow rows below point at.
        s.getAsJsonArray("doctors").add(JsonParser.parseString("{id:'2',username:'王芳',docstatus:'1'}"));
        s.getAsJsonArray("doctors").add(JsonParser.parseString("{id:'4',phone:'13800000004',password:'123456',"
                + "username:'陈静',docstatus:'0'}"));
        // Two hospitals in doctor 1's area 110100, so the hospital picker in the profile test has
        // two entries.
        s.add("hospitals", JsonParser.parseString("[{id:'1',name:'北京协和医院',areaId:'110100'},{id:'2',name:'北京大学第一医院',areaId:'110100'}]"));
        // Doctor 1 follows doctor 2 and doctor 2 follows doctor 1, which is why both follow
        // counters show 1.
        s.add("follows", JsonParser.parseString("[{userId:'1',docId:'2'},{userId:'2',docId:'1'}]"));
        s.add("patients", JsonParser.parseString("[{guId:'9',docId:'1',guName:'张伟'}]"));
        // The remark's semicolon-separated parts are expected to appear one per line in the update
        // dialog.
        s.add("appVersions", JsonParser.parseString("[{os:'Android',name:'2',versionnum:'1.0',isenforce:'0',remark:'修复问题;优化列表'}]"));
        return s;
    }

    @Test
    public void theMeTabShowsTheDoctorAndEachRowOpensItsScreen() {
        login("13800000001", "123456");
        device.tap("\"我的\"");
        assertEquals("李明", text("tvName"));
        assertEquals("100", text("tvMoney"));
        assertEquals("30", text("tvIntegral"));
        assertEquals("1", text("tvMyFocusNum"));
        assertEquals("1", text("tvFocusDocNum"));
        assertEquals("1", text("tvFocusPatNum"));
        // Pairs each row id with the screen it should open; the loop backs out after every check
        // so each tap starts from the me tab again.
        Object[][] rows = {{"llHeadImg", WDZLActivity.class}, {"llWDYE", ZHGLActivity.class}, {"llWDJF", WDJFActivity.class},
                {"llMyFocusDoc", MyFocusDocActivity.class}, {"llMyFollowDoc", MyFollowDocActivity.class},
                {"llMyFollowPatient", MyFollowPatientActivity.class}, {"llCollection", MyCollectionActivity.class},
                {"llPatient", MyPatientActivity.class}, {"llOperation", OperationActivity.class}, {"llMeeting", WDHYActivity.class},
                {"llChannel", MyChannelActivity.class}, {"llXTXX", XTXXActivity.class}, {"llXTSZ", XTSZActivity.class}};
        for (Object[] row : rows) {
            device.tap((String) row[0]);
            assertScreen((Class<?>) row[1]);
            device.back();
        }
        // This row opens a dialog, not a screen, and its title carries the support number.
        device.tap("llLXKF");
        assertEquals("4008001234", text("main_title"));
    }

    @Test
    public void anEditedProfileShowsChangedWhenOpenedAgain() {
        login("13800000001", "123456");
        device.tap("\"我的\"");
        device.tap("llHeadImg");
        device.type("etName", "李");
        device.find("etName").clearFocus();
        device.tap("vName");
        device.tap("etHospital");
        // Position 1 picks the second hospital in the area, the one asserted after reopening the
        // profile.
        device.item("lv", 1);
        device.tap("etDepart");
        device.item("lv2", 0);
        device.tap("bCommit");
        // Committing before any label is chosen is rejected with a toast and the screen stays
        // open.
        assertEquals("请选择标签", device.lastToast());
        device.tap("tvLabel");
        device.item("gvLabels", 0);
        // Two labels picked here are read back later joined by a comma, in the order chosen.
        device.item("gvLabels", 1);
        device.tap("btnCommit");
        device.tap("llBg");
        // Background position 2 is stored as backid "3", so positions count from 0 while the
        // stored ids count from 1.
        device.item("gv", 2);
        device.tap("bCommit");
        assertEquals("保存成功", device.lastToast());
        assertScreen(MainActivity.class);
        device.tap("llHeadImg");
        assertEquals("北京大学第一医院", text("etHospital"));
        assertEquals("心血管内科", text("etDepart"));
        assertEquals("高血压,糖尿病", text("tvLabel"));
        assertEquals("3", server.find("doctors", "id", "1").get("backid").getAsString());
    }

    @Test
    public void certificationSendsThreePhotosAndWaitsForReview() throws Exception {
        // Puts a picture in the device gallery so each photo slot below has something to pick.
        Device.addPicture("card.png", 0xff2266aa);
        login("13800000004", "123456");
        device.tap("\"我的\"");
        device.tap("tvAuth");
        assertScreen(WYRZActivity.class);
        // Each round first tries to submit with photo i still missing, then fills slot i from the
        // gallery picker and confirms it; only after all three slots is the final submit expected
        // to reach the main screen.
        for (int i = 0; i < 3; i++) {
            device.tap("bCommit");
            device.tap("iv", i);
            device.item("gv", 0);
            device.tap("bCommit");
        }
        device.tap("bCommit");
        assertScreen(MainActivity.class);
        JsonObject d = server.find("doctors", "id", "4");
        // Status 3 is expected on the server after submission, and also in the cached user in
        // DataCache.
        assertEquals("3", d.get("docstatus").getAsString());
        assertTrue(server.uploaded(d.get("docPhoto").getAsString()).length() > 0);
        assertEquals("3", DataCache.getUser().getDocstatus());
    }

    @Test
    public void theCertifyRowFollowsTheStatusTheServerGives() {
        login("13800000004", "123456");
        device.tap("\"我的\"");
        // The status is changed on the server after the tab has loaded; the trip into settings and
        // back is what makes the tab show the new status.
        server.find("doctors", "id", "4").addProperty("docstatus", "1");
        device.tap("llXTSZ");
        device.back();
        assertEquals("已认证", text("tvAuth"));
        device.tap("tvAuth");
        // A certified doctor tapping the status stays on the main screen instead of opening the
        // certification screen.
        assertScreen(MainActivity.class);
    }

    @Test
    public void settingsCheckTheVersionClearTheCacheAndTakeFeedback() throws Exception {
        login("13800000001", "123456");
        // The image loader's own cache directory under the app; a 3 × 1024 × 1024 byte file in it
        // should read as "3.00M".
        File cache = StorageUtils.getOwnCacheDirectory(RuntimeEnvironment.getApplication(), "imageloader_yjqysb/Cache");
        Files.write(new File(cache, "picture").toPath(), new byte[3 * 1024 * 1024]);
        device.tap("\"我的\"");
        device.tap("llXTSZ");
        assertEquals("3.00M", text("xtsz_cash"));
        device.tap("llQLHC");
        assertEquals("0.00M", text("xtsz_cash"));
        // Clearing may delete the directory or only empty it, so both count as zero files.
        assertEquals(0, cache.exists() ? cache.list().length : 0);
        device.tap("llBBSJ");
        // With the seeded release still at 1.0 the app reports that it is up to date.
        assertEquals("您已是最新版本", device.lastToast());
        // Raising the release to 1.1 makes the next check open the update dialog with the remark
        // lines.
        server.table("appVersions").get(0).addProperty("versionnum", "1.1");
        device.tap("llBBSJ");
        assertEquals("修复问题\n优化列表", text("main_title"));
        device.tap("main_change");
        device.tap("llBBSJ");
        device.tap("main_change");
        // Two dialogs each confirmed with main_change still leave exactly one download receiver
        // registered.
        assertEquals(1, downloadReceivers());
        // With isenforce set to 1 the dialog offers only the update, and back does not close it,
        // so the test dismisses it directly.
        server.table("appVersions").get(0).addProperty("isenforce", "1");
        device.tap("llBBSJ");
        assertEquals("修复问题\n优化列表", text("main_title"));
        assertEquals("立即更新", text("main_change"));
        device.back();
        assertEquals("立即更新", text("main_change"));
        device.dialog().dismiss();
        device.tap("llYJFK");
        device.tap("bCommit");
        // An empty feedback text is rejected with a toast.
        assertEquals("请填写意见", device.lastToast());
        device.type("etContent", "希望增加夜间模式");
        device.tap("bCommit");
        assertScreen(XTSZActivity.class);
        assertEquals("希望增加夜间模式", server.table("feedback").get(0).get("content").getAsString());
        // With the server stopped the version check fails with a connection toast.
        server.stop();
        device.tap("llBBSJ");
        assertEquals("请连接网络", device.lastToast());
        device.back();
        // Leaving settings is expected to unregister the download receiver.
        assertEquals(0, downloadReceivers());
    }

    /**
     * Counts receivers registered on the Robolectric application whose class is the settings
     * screen's download receiver.
     */
    private static long downloadReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof XTSZActivity.DownloadCompleteReceiver).count();
    }

    @Test
    public void aChangedPasswordLogsInAndLoggingOutStaysOut() {
        login("13800000001", "123456");
        device.tap("\"我的\"");
        device.tap("llXTSZ");
        device.tap("llXGMM");
        device.type("etOldPassword", "111111");
        device.type("etPassword", "654321");
        device.type("etPassword2", "654321");
        device.tap("bCommit");
        assertEquals("旧密码错误", device.lastToast());
        // Only the old password is retyped; the two new password fields keep their values from the
        // failed attempt.
        device.type("etOldPassword", "123456");
        device.tap("bCommit");
        assertEquals("密码修改成功", device.lastToast());
        device.tap("tvLogout");
        assertScreen(LoginActivity.class);
        // Logout clears the cached user's id.
        assertEquals(null, DataCache.getUser().getId());
        // The app is closed and relaunched from the welcome screen with isShow set in the config
        // preferences; after the 2100 ms wait it must land on login, so the logout persisted
        // across the restart.
        device.close();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putBoolean("isShow", true).commit();
        device.launch(WelcomeActivity.class);
        device.waitFor(2100);
        assertScreen(LoginActivity.class);
        // Only the new password is expected to work now.
        login("13800000001", "654321");
        assertScreen(MainActivity.class);
    }

    @Test
    public void theQrCodeIsTheDoctorsOwn() throws Exception {
        login("13800000001", "123456");
        device.menu("我的二维码");
        assertScreen(EWMActivity.class);
        // The QR code URL in the cached user points at a file the server actually holds.
        assertTrue(server.uploaded(DataCache.getUser().getWxurl()).length() > 0);
    }
}
