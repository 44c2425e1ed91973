/*
 * Each test starts a loopback HTTP server that records the Content-Type and body of the last
 * request and always answers with a code-zero JSON object. Params is then posted to it to check
 * which encoding it picks. The post helper pumps the Robolectric main looper until a callback
 * arrives, because the ReHandler callbacks run there. The last three tests skip the network and
 * call ReHandler.onSuccess and onFailure directly, using Recorder to log which callback each
 * answer is turned into.
 */
package com.evterix.doctor.account;

import android.os.Looper;

import com.evterix.doctor.base.Params;
import com.evterix.doctor.entity.NetEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Params' switch between one jsonString field and a multipart form, and ReHandler's answer rules. */
@RunWith(RobolectricTestRunner.class)
public class ParamsTest {
    private HttpServer http;
    private String body;
    private String contentType;
    private String url;

    @Before
    public void capture() throws Exception {
        // Port 0 lets the OS choose a free port, so the URL is built from getAddress only after
        // the server is bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler reads the whole body until read returns -1 before replying. The shared
        // fields are overwritten on every request, so they only ever hold the latest one.
        http.createContext("/", x -> {
            contentType = x.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream in = x.getRequestBody();
            for (int b; (b = in.read()) >= 0; )
                bos.write(b);
            body = bos.toString("UTF-8");
            // A code of "0" is what makes the client report success, so these network tests expect
            // "ok".
            byte[] out = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/app/x.do";
    }

    @After
    public void stop() {
        http.stop(0);
    }

    /**
     * Returns the events recorded so far. The list is empty if no callback fires within about two
     * seconds (200 rounds of 10 ms).
     */
    private List<String> post(Params p) throws Exception {
        final List<String> events = new ArrayList<>();
        p.post(url, new Params.ReHandler() {
            public void onSuccess(NetEntity data) { events.add("ok"); }
            public void onStart() { }
            public void onFailure(String error) { events.add(error); }
        });
        // The sleep gives the request time to finish on its worker thread. idle() then runs
        // whatever that thread posted to the main looper. The loop stops at the first event.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void textOnlyGoesAsOneJsonStringField() throws Exception {
        Params p = new Params();
        p.put("phone", "138");
        p.put("name", "李明");
        assertEquals("[ok]", post(p).toString());
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
        // Text-only fields travel as one form field, jsonString, holding a JSON object in put
        // order. The body is URL-encoded, so it is decoded before comparing.
        assertEquals("jsonString={\"phone\":\"138\",\"name\":\"李明\"}", URLDecoder.decode(body, "UTF-8"));
    }

    @Test
    public void aFileTurnsEveryFieldIntoTheMultipartForm() throws Exception {
        File f = File.createTempFile("pic", ".png");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        Params p = new Params();
        p.put("before", "1");
        // A File placed between two strings still makes both text fields appear as text/plain
        // parts, and no jsonString is sent. One file switches every field to multipart.
        p.put("pic", f);
        p.put("after", "2");
        post(p);
        assertTrue(contentType.startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"before\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n1\r\n"));
        assertTrue(body.contains("name=\"after\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n2\r\n"));
        assertTrue(body.contains("filename=\"" + f.getName() + "\""));
        assertFalse(body.contains("jsonString"));
    }

    /**
     * Records which overload ReHandler dispatches to. When quiet is true, onFailure(NetEntity)
     * clears the inherited flag, and the later test shows this suppresses the onFailure(String)
     * call that would follow.
     */
    private static class Recorder extends Params.ReHandler {
        final List<String> events = new ArrayList<>();
        private final boolean quiet;

        Recorder(boolean quiet) {
            this.quiet = quiet;
        }

        public void onSuccess(NetEntity data) { events.add("success"); }
        public void onStart() { }
        public void onFailure(String error) { events.add("message " + error); }
        public void onFailure(NetEntity data) {
            events.add("entity " + data.getCode());
            if (quiet)
                flag = false;
        }
    }

    @Test
    public void onlyCodeZeroUnfrozenSucceeds() {
        Recorder r = new Recorder(false);
        r.onSuccess(200, "{\"code\":\"0\",\"message\":\"成功\"}");
        r.onSuccess(200, "{\"code\":\"0\",\"freeze\":\"1\",\"message\":\"已冻结\"}");
        r.onSuccess(200, "{\"code\":\"1\",\"message\":\"手机号或密码错误\"}");
        // Traced: code 0 gives success. Code 0 with freeze 1 gives "entity 0" and then the server
        // message. Code 1 gives "entity 1" and then its message. So the entity callback always
        // comes before the message callback.
        assertEquals("[success, entity 0, message 已冻结, entity 1, message 手机号或密码错误]", r.events.toString());
    }

    @Test
    public void aHandlerCanSilenceTheFailureMessage() {
        Recorder r = new Recorder(true);
        r.onSuccess(200, "{\"code\":\"10\",\"message\":\"账户已冻结\"}");
        // With flag cleared, code 10 yields only the entity event and no message.
        assertEquals("[entity 10]", r.events.toString());
    }

    @Test
    public void networkFailuresBecomeReadableMessages() {
        Recorder r = new Recorder(false);
        r.onSuccess(408, "");
        r.onFailure(new Exception("Connection refused"), null);
        r.onFailure(new Exception(""), null);
        // A 408 status and an exception with an empty message both map to the same generic text.
        // "Connection refused" maps to the connect-to-network text.
        assertEquals("[message 现在网络不给力，请稍候再来吧～, message 请连接网络, message 现在网络不给力，请稍候再来吧～]", r.events.toString());
    }
}
