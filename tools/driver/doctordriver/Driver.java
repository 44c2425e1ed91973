/*
 * The start command's driver (not part of the app): runs the stand-in server with a seed file,
 * points the JVM's proxy at it, and runs the app's launcher activity under Robolectric. It prints
 * the screen after every command read from standard input:
 *   tap ID[#N]          tap the (N-th) view with that id          type ID TEXT   type into a field
 *   enter ID            the keyboard's search key in a field      item ID POS    tap a list row
 *   menu ID             a title-bar item (menu home: back arrow)  back           the back key
 *   wait MS             let time pass                             show           print the screen
 *   pull ID down|up     drag a list down at its top or up at its end
 *   hold ID MS          press a view and hold it (record a voice message)
 *   press ID POS        press and hold a list row            notification   tap the notification
 *   shot FILE.png       save a screenshot                         wechat UNIONID sign in to WeChat
 *   start CLASS [K=V..] start an activity (as the device's activity manager would)
 *   picture NAME        put a picture into the gallery            quit
 */
package doctordriver;

import android.content.Intent;
import android.graphics.Color;

import com.google.gson.JsonParser;

import doctorserver.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Driver {

    public static void main(String[] args) throws Exception {
        // With no argument, the seed path is relative to the working directory.
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        StandInServer server = new StandInServer(JsonParser.parseString(
                new String(Files.readAllBytes(new File(seed).toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        // The port that start returns is the one the proxy uses below.
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // This is set before runClasses, where Robolectric starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("stand-in server on 127.0.0.1:" + port + " (seed " + seed + ")");
        // The session runs through JUnit so Robolectric's runner sets up the Android environment;
        // failures are printed, not thrown.
        Result r = JUnitCore.runClasses(Session.class);
        if (!r.wasSuccessful())
            r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // The exit status is 0 even after a failure, and exiting also ends any threads left
        // running.
        System.exit(0);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            Device d = new Device();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            d.start(launch);
            System.out.print(d.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped, so a script can hold
                // comments.
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                System.out.println("> " + line);
                if (line.equals("quit"))
                    break;
                // A failing command is printed and the session goes on; the screen is still
                // printed after it.
                try {
                    run(d, line);
                } catch (Exception e) {
                    System.out.println("(" + e + ")");
                }
                System.out.print(d.screen());
            }
        }

        private void run(Device d, String line) throws Exception {
            // The line is split into at most three words, so the third keeps its spaces (the text
            // to type, or all the K=V pairs).
            String[] w = line.split("\\s+", 3);
            String arg = w.length > 1 ? w[1] : "";
            String id = arg.contains("#") ? arg.substring(0, arg.indexOf('#')) : arg;
            // "ID#N" picks the N-th match, counting from 0; a non-number after # throws and is
            // reported.
            int n = arg.contains("#") ? Integer.parseInt(arg.substring(arg.indexOf('#') + 1)) : 0;
            switch (w[0]) {
                case "tap": d.tap(id, n); break;
                case "type": d.type(id, n, w.length > 2 ? w[2] : ""); break;
                case "enter": d.enter(id); break;
                case "item": d.item(id, Integer.parseInt(w[2])); break;
                case "menu": d.menu(id); break;
                case "back": d.back(); break;
                case "hold": d.hold(id, Long.parseLong(w[2])); break;
                case "press": d.press(id, Integer.parseInt(w[2])); break;
                case "notification": d.openNotification(); break;
                // Anything but "up", or nothing at all, pulls down.
                case "pull": d.pull(id, !"up".equals(w.length > 2 ? w[2] : "down")); break;
                case "wait": d.waitFor(Long.parseLong(arg)); break;
                case "show": break;
                case "shot": d.screenshot(new File(arg)); System.out.println("(saved " + arg + ")"); break;
                case "wechat": System.setProperty("wechat.unionid", arg); break;
                case "picture": System.out.println("(gallery: " + Device.addPicture(arg, Color.rgb(200, 120, 60)) + ")"); break;
                case "start": {
                    Intent intent = new Intent();
                    // A name without a dot is looked up in the app's activity package.
                    String cls = arg.contains(".") ? arg : "com.evterix.doctor.ui.activity." + arg;
                    intent.setClassName(RuntimeEnvironment.getApplication(), cls);
                    // Extras are all strings, and a pair without '=' throws.
                    if (w.length > 2)
                        for (String kv : w[2].split("\\s+"))
                            intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                    d.start(intent);
                    break;
                }
                default: System.out.println("(unknown command)");
            }
        }
    }
}
