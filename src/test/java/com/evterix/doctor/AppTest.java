package com.evterix.doctor;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.evterix.doctor.ui.activity.LoginActivity;

import doctordriver.Device;
import doctorserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;

/**
 * Runs the app against a fresh stand-in server (seeded by the test) through the device, as the
 * start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Doctor 1 is a complete account; doctor 3 has the frozen flag and few fields.
     */
    protected static final String SEED = "{'doctors':[{'id':'1','phone':'13800000001','password':'123456','username':'李明',"
            + "'title':'主任医师','docstatus':'1','money':'100','integral':'30','kfPhone':'4008001234'},"
            + "{'id':'3','phone':'13800000003','password':'123456','username':'赵强','frozen':'1'}],"
            + "'cities':[{'areaId':'110100','areaName':'北京','hot':'1'},{'areaId':'310100','areaName':'上海'}],"
            + "'hospitals':[{'id':'1','name':'北京协和医院','areaId':'110100'}],"
            + "'departments':[{'id':'1','name':'内科'},{'id':'11','name':'心血管内科','parent':'1'}],"
            + "'titles':[{'id':'1','name':'主任医师'},{'id':'2','name':'主治医师'}],"
            + "'labels':[{'optionId':'1','optionText':'高血压'},{'optionId':'2','optionText':'糖尿病'}],"
            + "'banks':[{'id':'1','name':'中国工商银行'}]}";

    protected StandInServer server;
    protected Device device;

    /** The seed of this test's server; a test class may add its own tables. */
    protected JsonObject seed() {
        return JsonParser.parseString(SEED).getAsJsonObject();
    }

    @Before
    public void startServer() throws Exception {
        // Static non-final DataCache fields are cleared so cached data from one test never reaches
        // the next.
        for (Field f : DataCache.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        server = new StandInServer(seed());
        // Port 0 lets the server pick a free port.
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Cleared so a value set by an earlier test does not carry over.
        System.clearProperty("wechat.unionid");
        device = new Device();
    }

    @After
    public void stopServer() {
        // The device is closed before the server it talks to stops.
        device.close();
        server.stop();
    }

    /** Logs in as a seeded doctor from the login screen and returns the main screen. */
    protected Activity login(String phone, String password) {
        device.launch(LoginActivity.class);
        device.type("etMobile", phone);
        device.type("etPassword", password);
        device.tap("bCommit");
        return device.top();
    }

    /** Makes an endpoint fail the next times it is called, as a broken connection does (HTTP 500). */
    protected void failNext(String endpoint, int times) {
        StandInServer.Endpoint real = server.endpoints.get(endpoint);
        // An array so the lambda can count down.
        int[] left = {times};
        server.on(endpoint, r -> {
            // E.g. times 2: the first two calls throw, the third reaches the real handler.
            if (left[0]-- > 0)
                throw new java.io.IOException("connection lost");
            return real.handle(r);
        });
    }

    /** The time some hours from now (before it when negative), as the server keeps times. */
    protected static String inHours(int hours) {
        // 3600000L keeps hours * ms in long; the format uses the local time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + hours * 3600000L));
    }

    /** The text of the (n-th) shown view with the id. */
    protected String text(String id, int n) {
        return ((android.widget.TextView) device.find(id, n)).getText().toString();
    }

    protected String text(String id) {
        return text(id, 0);
    }

    protected void assertScreen(Class<?> expected) {
        assertEquals(expected, device.top().getClass());
    }
}
