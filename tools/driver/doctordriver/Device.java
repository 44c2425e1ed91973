/*
 * The device's part for running the app under Robolectric (not part of the app): an activity
 * stack that follows the activities the app starts and finishes (with results), taps and typing
 * on views by id, the back key, dialogs and toasts, a printout of the screen, and screenshots;
 * it moves smooth scrolls on as the screen's frames do.
 * It also plays the device's camera, gallery, microphone and media player: the camera answers an
 * image-capture request with a picture, the gallery (a MediaStore provider) holds the pictures
 * put into it, the microphone hears a tone, and the player knows a recording's length.
 * The driver (Driver) and the tests both use it.
 */
package doctordriver;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives Robolectric activities as a device would: `stack` mirrors the activities the app started,
 * with the top as the last entry. Each user action finds a view in the shown windows through
 * `roots()`, acts on it, then calls `settle()`. `settle()` idles the main looper, advances smooth
 * scrolls, and starts the services and activities queued meanwhile. It also removes finishing
 * activities, hands their results to the entry below, and records toasts, repeating until nothing
 * changes and no request or background task is pending. The constructor must run first, because it
 * grants the permissions, registers the MediaStore provider and installs the audio and
 * media-player sources. The static `gallery` list is shared by every instance and by the provider.
 */
public class Device {

    /** One activity on the stack, and how it was started. */
    static class Entry {
        /**
         * Built by `Robolectric.buildActivity()` and driven through each lifecycle step by
         * `open()`, `pauseTop()`, `resumeTop()` and `destroy()`.
         */
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * -1 when the activity was opened by `start()`. `settle()` hands a result back only when
         * this is 0 or more.
         */
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * Bottom first, so the last element is the shown activity that `top()` returns.
     */
    final List<Entry> stack = new ArrayList<>();
    /**
     * Toast count from `ShadowToast` already seen. `collectToasts()` adds the latest toast's text
     * each time the count grows past it.
     */
    private int toastsSeen;
    private final List<String> toasts = new ArrayList<>();
    /**
     * Absolute paths, newest at index 0. It is static because Robolectric creates the `Gallery`
     * provider itself, so the provider has no `Device` to read from.
     */
    private static final List<String> gallery = new ArrayList<>();

    public Device() {
        // Granted up front so the app's runtime permission checks for storage, camera and
        // microphone all pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // Registered under `MediaStore.AUTHORITY`, so the app's queries on MediaStore image URIs
        // are answered by `Gallery`.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Sleeps in real time for as long as the bytes last at 16000 bytes per second (8
                // kHz, 16 bit, mono). A 3200-byte read therefore takes 200 ms, and a recording
                // grows at the pace of the clock.
                sleep(size * 1000L / 16000);
                for (int i = 0; i + 1 < size; i += 2) {
                    // A 440 Hz sine of amplitude 8000. The sample index i/2 restarts at 0 on each
                    // read. For example, i=2 is sample 1: sin(2π·440/8000) ≈ 0.339, so v ≈ 2709.
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i / 2) / 8000.0));
                    // Stored little-endian: the low byte first, then the high byte.
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // The second argument 0 makes preparing the player take no time.
                return new ShadowMediaPlayer.MediaInfo(duration(source), 0);
            }
        });
    }

    /** A clip's length: a WAV file's from its size (8 kHz, 16 bit, mono), any other 3 s. */
    private static int duration(DataSource source) {
        try {
            java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String path = String.valueOf(f.get(source)).replaceFirst("^file://", "");
            File file = new File(path);
            // Assumes a 44-byte WAV header followed by 16000 bytes per second. A 32044-byte file
            // gives (32044−44)·1000/16000 = 2000 ms. A missing file, a name not ending in `.wav`,
            // or a reflection failure gives 3000.
            if (path.endsWith(".wav") && file.isFile())
                return (int) ((file.length() - 44) * 1000 / 16000);
        } catch (ReflectiveOperationException ignore) {
        }
        return 3000;
    }

    // ---- the activity stack ----

    public Activity launch(Class<? extends Activity> cls) {
        // An explicit intent from the application context, so `open()` can find the class by the
        // component name.
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public Activity start(Intent intent) {
        // Request code -1, so finishing this activity gives no result to the one beneath. The
        // activity returned is whatever is on top after `settle()`, which may differ if the new
        // activity finished or started another.
        open(intent, -1);
        settle();
        return top();
    }

    /** Ends every activity, as when the app's task is closed. */
    public void close() {
        // Destroys from the top down. The final idle then runs the work that the destroy callbacks
        // posted.
        while (!stack.isEmpty())
            destroy(stack.remove(stack.size() - 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        // Null for an intent without a component. `Class.forName(null)` then throws, and the catch
        // below prints a note and ignores the intent.
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        // Checked before the class lookup because an image-capture intent names no activity. The
        // camera answers at once and no entry is pushed.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            camera(intent, requestCode);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (Exception e) {
            System.out.println("(no activity for " + intent + ")");
            return;
        }
        int flags = intent.getFlags();
        // Every existing activity is destroyed, and control then falls through to build the new
        // one as the only entry.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty())
                destroy(stack.remove(stack.size() - 1));
        } else if ((flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) != 0) {
            // Searches from the top for an activity of the same class. If one is found, no new
            // instance is made: CLEAR_TOP destroys the entries above it, while REORDER_TO_FRONT
            // pauses the current top and moves the found entry to the end. Either way it gets
            // `onNewIntent` and is resumed. If none is found, a new instance is built below.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls) {
                    Entry e = stack.get(i);
                    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                        while (stack.size() - 1 > i)
                            destroy(stack.remove(stack.size() - 1));
                    } else {
                        pauseTop();
                        stack.remove(i);
                        stack.add(e);
                    }
                    e.controller.newIntent(intent);
                    resumeTop();
                    return;
                }
            }
        }
        // The covered activity loses focus and is paused and stopped before the new one is
        // created.
        pauseTop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(c, intent, requestCode));
        // `setup()` runs create, start, post-create, resume and visible. Window focus then matches
        // a shown activity.
        c.setup().windowFocusChanged(true);
    }

    private void pauseTop() {
        // A finishing top is left alone because `settle()` destroys it.
        if (!stack.isEmpty() && !top().isFinishing())
            stack.get(stack.size() - 1).controller.windowFocusChanged(false).pause().stop();
    }

    private void resumeTop() {
        if (!stack.isEmpty()) {
            Entry e = stack.get(stack.size() - 1);
            if (!e.activity().isFinishing())
                e.controller.restart().start().resume().visible().windowFocusChanged(true);
        }
    }

    private void destroy(Entry e) {
        try {
            // Skipped for an activity already destroyed. A `RuntimeException` from a controller in
            // the wrong state is swallowed so that clearing the stack continues.
            if (!e.activity().isDestroyed())
                e.controller.pause().stop().destroy();
        } catch (RuntimeException ignore) {
            // already stopped
        }
    }

    /** Runs the main looper and follows started and finished activities until nothing changes. */
    public void settle() {
        // At most 200 rounds with 20 ms real sleeps, after which it returns even if still busy.
        // The first round advances the device clock 300 ms, so every action moves the clock at
        // least that far. Later rounds only run work already due.
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(round == 0 ? 300 : 0));
            for (View root : roots())
                frame(root);
            boolean changed = false;
            Intent service;
            // Drains every service start queued since the last round, running each one through
            // `startService()`.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            ShadowActivity.IntentForResult next;
            // Opens each queued activity start in order, keeping its request code so a result can
            // find its way back.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
                open(next.intent, next.requestCode);
                changed = true;
            }
            // Walks from the top down so that removing entry i leaves the indexes below it
            // unchanged.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.activity().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    destroy(e);
                    // Delivered to the entry now at i-1, the one that was beneath it. The original
                    // intent lets `ShadowActivity` match the result to the request. The result
                    // arrives before `resumeTop()` resumes that activity, the same order as
                    // onActivityResult before onResume.
                    if (e.requestCode >= 0 && i > 0) {
                        ShadowActivity sa = shadowOf(e.activity());
                        shadowOf(stack.get(i - 1).activity()).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
                    }
                    if (wasTop)
                        resumeTop();
                    changed = true;
                }
            }
            collectToasts();
            if (!changed && !busy())
                return;
            // Real time passes so that server requests on other threads can answer before the next
            // round.
            sleep(20);
        }
    }

    /** Draws a frame's scrolling, as the screen does: a view that scrolls smoothly (a ViewPager turning) moves on. */
    private static void frame(View v) {
        // Each view in the tree, root first, gets its `computeScroll()` called twice per round of
        // `settle()`.
        v.computeScroll();
        v.computeScroll();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                frame(((ViewGroup) v).getChildAt(i));
    }

    /** Runs a service the app started, as the system does. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            // Only `ClassNotFoundException` is handled, by printing a note. The service is created
            // and gets one `onStartCommand` with flags 0 and startId 1, and it is never destroyed
            // here.
            Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            System.out.println("(no service for " + intent + ")");
        }
    }

    /** The notifications posted, newest last. */
    public List<android.app.Notification> notifications() {
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Robolectric's record of notifications posted to the `NotificationManager`.
        return shadowOf(nm).getAllNotifications();
    }

    /** Taps a posted notification (the first when there are several). */
    public void openNotification() throws Exception {
        // An empty list throws `IndexOutOfBoundsException`. Sending the `PendingIntent` queues its
        // start, which `settle()` then opens.
        notifications().get(0).contentIntent.send();
        settle();
    }

    /** Whether a request to the server or a background task (a loader's query) is still on its way (its answer comes back on the main looper). */
    private boolean busy() {
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Busy while any of these holds: `AsyncHttpClient.pending` is above 0, the main looper
        // still has due messages, or the AsyncTask pool has a running or queued task.
        // `THREAD_POOL_EXECUTOR` is cast to `ThreadPoolExecutor` to read those counts.
        return com.ta.util.http.AsyncHttpClient.pending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()
                || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignore) {
        }
    }

    /** Lets the given time pass on the device's clock. */
    public void waitFor(long ms) {
        // The `settle()` that follows adds its own first-round 300 ms, so `waitFor(1000)` moves
        // the device clock at least 1300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle();
    }

    // ---- toasts and dialogs ----

    private void collectToasts() {
        // Only the latest toast's text is read, and it is added once for each call in which the
        // count grew.
        int n = ShadowToast.shownToastCount();
        if (n > toastsSeen) {
            toasts.add(ShadowToast.getTextOfLatestToast());
            toastsSeen = n;
        }
    }

    /** The toasts shown since the last call. */
    public List<String> takeToasts() {
        collectToasts();
        // Copies, then clears, so each toast is returned once. `screen()` also takes them, which
        // empties this list.
        List<String> out = new ArrayList<>(toasts);
        toasts.clear();
        return out;
    }

    public String lastToast() {
        // Reads `ShadowToast` directly, so it is unaffected by `takeToasts()` clearing the list.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown over the top activity, if any. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing())
            return null;
        android.content.Context c = d.getContext();
        // Unwraps context wrappers, such as a themed wrapper, until an `Activity` or a non-wrapper
        // is reached.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
            c = ((android.content.ContextWrapper) c).getBaseContext();
        // Only a dialog owned by the top activity counts. One created on the application context
        // unwraps to a non-activity base and gives null.
        return c == top() ? d : null;
    }

    // ---- finding views ----

    /** The popup window shown (a drop-down list), if any. */
    public android.widget.PopupWindow popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup recorded by Robolectric, and only while it is still showing.
        return p != null && p.isShowing() ? p : null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Order is popup, then dialog, then the activity's decor. `find()`'s index n counts
        // matches in that order, so views over the activity come first.
        if (popup() != null)
            roots.add(popup().getContentView());
        Dialog d = dialog();
        if (d != null && d.getWindow() != null)
            roots.add(d.getWindow().getDecorView());
        if (top() != null)
            roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The n-th (from 0) shown view with the id name (or "text" in quotes), dialogs first. */
    public View find(String idName, int n) {
        List<View> found = new ArrayList<>();
        for (View root : roots())
            collect(root, idName, found);
        // Throws with the id and, for n above 0, "#n", so a test fails naming the missing view.
        if (n >= found.size())
            throw new IllegalStateException("no view " + idName + (n > 0 ? "#" + n : "") + " on the screen");
        return found.get(n);
    }

    public View find(String idName) {
        return find(idName, 0);
    }

    private void collect(View v, String idName, List<View> out) {
        // A hidden view skips its whole subtree, since none of its children are shown either.
        if (!v.isShown())
            return;
        // Matches the resource entry name or, for a name starting with a quote, a `TextView` whose
        // whole text equals it. For example, "\"OK\"" matches a button reading OK, because
        // `Button` extends `TextView`. The walk is pre-order, so parents come before their
        // children.
        if (idName.equals(idName(v)) || (idName.startsWith("\"") && v instanceof TextView
                && idName.equals("\"" + ((TextView) v).getText() + "\"")))
            out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                collect(g.getChildAt(i), idName, out);
        }
    }

    static String idName(View v) {
        // Views with no id, or with ids that have no resource entry, such as generated ones, give
        // null.
        if (v.getId() == View.NO_ID)
            return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    // ---- the user's actions ----

    public void tap(String idName) {
        tap(idName, 0);
    }

    public void tap(String idName, int n) {
        View v = find(idName, n);
        // Runs only when the found view is not clickable. It climbs from the view until an
        // ancestor sits directly in an `AdapterView`, then clicks that row at its list position,
        // as a tap inside a list row does.
        for (View row = v; !v.isClickable() && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        // Otherwise climbs to the nearest clickable parent, but only while each parent is
        // clickable, stopping at the first one that is not.
        while (!v.isClickable() && v.getParent() instanceof View && ((View) v.getParent()).isClickable())
            v = (View) v.getParent();
        // Returns without `settle()`, leaving the screen as it was.
        if (!v.isEnabled())
            return; // a disabled view takes no tap
        // `performClick()` returns false when no listener ran. A `Checkable`, such as a checkbox,
        // may still have toggled, so it is not an error there.
        if (!v.performClick() && !(v instanceof Checkable))
            throw new IllegalStateException(idName + " does nothing when tapped");
        settle();
    }

    /** Presses a view, holds it for the given (real and device) time, and lets go. */
    public void hold(String idName, long ms) {
        View v = find(idName);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Touches are at the view's centre, in the view's own coordinates, and are dispatched
        // straight to the view.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        long end = System.currentTimeMillis() + ms;
        // Advances the device clock 50 ms per 50 ms of real sleep, so a 2000 ms hold takes about
        // 40 steps and both clocks move by roughly the same amount.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep(50);
        }
        t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    public void type(String idName, String text) {
        type(idName, 0, text);
    }

    /** Types into a field, or sets a date picker (2026-12-14) or a time picker (9:30). */
    public void type(String idName, int n, String text) {
        View view = find(idName, n);
        // Splits on '-' or ':'. For example, "2026-12-14" gives 2026, 12 and 14, and "9:30" gives
        // 9 and 30.
        String[] p = text.split("[-:]");
        // The month minus one because `DatePicker` months run from 0, so "2026-12-14" calls
        // `updateDate(2026, 11, 14)`.
        if (view instanceof android.widget.DatePicker) {
            ((android.widget.DatePicker) view).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        } else if (view instanceof android.widget.TimePicker) {
            ((android.widget.TimePicker) view).setHour(Integer.parseInt(p[0]));
            ((android.widget.TimePicker) view).setMinute(Integer.parseInt(p[1]));
        }
        // Pickers are not `TextView`s, so after setting one the method only settles. Any other
        // non-text view is left unchanged.
        if (!(view instanceof TextView)) {
            settle();
            return;
        }
        TextView v = (TextView) view;
        focus(v);
        // Replaces the whole text instead of appending, after focus as a real tap would give.
        v.setText(text);
        settle();
    }

    /** Focuses a field as a tap on it does (the window has focus while its activity is on top). */
    private void focus(View v) {
        v.requestFocusFromTouch();
        // Also sets the shadow's current focus, so `Activity.getCurrentFocus()` returns this
        // field.
        shadowOf(top()).setCurrentFocus(v);
    }

    /** Presses the keyboard's search/done key in a text field. */
    public void enter(String idName) {
        TextView v = (TextView) find(idName);
        focus(v);
        // Always sends `IME_ACTION_SEARCH` to the field's editor-action listener, whatever action
        // the field declares.
        v.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static AdapterView<?> list(View v) {
        // Either the view itself or its first direct child that is an `AdapterView`, such as the
        // list inside a pull-to-refresh wrapper.
        if (v instanceof AdapterView)
            return (AdapterView<?>) v;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof AdapterView)
                return (AdapterView<?>) g.getChildAt(i);
        throw new IllegalStateException("no list in " + idName(v));
    }

    /** Scrolls a pull-to-refresh list to its top (or end), drags it down (or up) and lets go. */
    public void pull(String idName, boolean down) {
        View v = find(idName);
        AdapterView<?> l = list(v);
        // Selects the first enabled position from the top when dragging down, or from the end when
        // dragging up, so the list rests at the edge the gesture starts from.
        for (int i = 0; i < l.getCount(); i++) {
            int p = down ? i : l.getCount() - 1 - i;
            if (((android.widget.ListAdapter) l.getAdapter()).isEnabled(p)) {
                l.setSelection(p);
                break;
            }
        }
        // Gives 100 ms of device time for the selection to lay out before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = down ? 300 : -300;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves 20 ms apart, each 60 px further, reaching 300 px. The release comes at 120
        // ms, at the full 300 px offset.
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    /** Taps the row at a position of a list or grid (a pull-to-refresh list counts its header). */
    public void item(String idName, int position) {
        AdapterView<?> v = list(find(idName));
        // Idles first so pending adapter changes are in place before the position is used.
        shadowOf(Looper.getMainLooper()).idle();
        // Builds a fresh row with `getView(position, null, v)` instead of using the one on screen.
        // This lets positions that are scrolled out of view be tapped.
        v.performItemClick(v.getAdapter().getView(position, null, v), position, v.getAdapter().getItemId(position));
        settle();
    }

    /** Presses and holds the row at a position of a list (its long-press action). */
    public void press(String idName, int position) {
        AdapterView<?> v = list(find(idName));
        if (v.getOnItemLongClickListener() == null)
            throw new IllegalStateException(idName + " does nothing when its rows are held");
        // Calls the long-click listener directly with a freshly built row, as `item()` does for
        // taps.
        v.getOnItemLongClickListener().onItemLongClick(v, v.getAdapter().getView(position, null, v), position, v.getAdapter().getItemId(position));
        settle();
    }

    /** The activity's options menu as the title bar shows it. */
    private static Menu optionsMenu(Activity a) {
        // A new `RoboMenu` on each call, so the activity's `onCreateOptionsMenu` and
        // `onPrepareOptionsMenu` run every time `menu()` or `screen()` is used.
        Menu m = new org.robolectric.fakes.RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        return m;
    }

    /** The title bar's item with the id or title (menu home: the up arrow), as a tap on it. */
    public void menu(String idName) {
        Activity a = top();
        MenuItem item = null;
        if ("home".equals(idName)) {
            // A bare item with `android.R.id.home`, as the up arrow sends.
            item = new RoboMenuItem(android.R.id.home);
        } else {
            Menu m = optionsMenu(a);
            // The loop does not stop at the first match, so when several visible items match, the
            // last one is used.
            for (int i = 0; i < m.size(); i++)
                if (m.getItem(i).isVisible() && (idName.equals(menuName(a, m.getItem(i))) || idName.equals(String.valueOf(m.getItem(i).getTitle()))))
                    item = m.getItem(i);
            if (item == null)
                throw new IllegalStateException("no menu item " + idName);
        }
        // Called directly on the activity, without any real menu being shown.
        a.onOptionsItemSelected(item);
        settle();
    }

    private static String menuName(Activity a, MenuItem item) {
        // Ids whose top byte is 0 are not resource ids, so the title stands in. For example, id 1
        // gives 1>>>24 = 0 and falls to the title, while 0x7f0a0012 gives 0x7f and is looked up as
        // a resource name.
        if ((item.getItemId() >>> 24) == 0)
            return String.valueOf(item.getTitle());
        try {
            return a.getResources().getResourceEntryName(item.getItemId());
        } catch (RuntimeException e) {
            return String.valueOf(item.getTitle());
        }
    }

    public void back() {
        Dialog d = dialog();
        // A popup is closed first, then a dialog, and only when neither is shown does the top
        // activity get the back press.
        if (popup() != null)
            popup().dismiss();
        else if (d != null)
            d.onBackPressed();
        else
            top().onBackPressed();
        settle();
    }

    // ---- the screen ----

    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        if (a == null)
            return "(no activity)\n";
        // Header line, for example `== MainActivity "Title"  [menu home: <-]  [menu search:
        // Search]`.
        sb.append("== ").append(a.getClass().getSimpleName()).append(" \"").append(a.getTitle()).append("\"");
        if (a.getActionBar() != null && (a.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0)
            sb.append("  [menu home: <-]");
        Menu m = optionsMenu(a);
        if (m != null) {
            for (int i = 0; i < m.size(); i++) {
                MenuItem item = m.getItem(i);
                if (item.isVisible())
                    sb.append("  [menu ").append(menuName(a, item)).append(": ").append(item.getTitle()).append("]");
            }
        }
        sb.append('\n');
        // The content view leaves out the action bar, whose items are already listed in the
        // header.
        dump(a.getWindow().getDecorView().findViewById(android.R.id.content), 1, sb);
        if (popup() != null) {
            sb.append("== popup\n");
            dump(popup().getContentView(), 1, sb);
        }
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            sb.append("== dialog\n");
            dump(d.getWindow().getDecorView(), 1, sb);
        }
        // Consumes the pending toasts, so a later `takeToasts()` will not return them again.
        // Notifications are listed every time.
        for (String t : takeToasts())
            sb.append("== toast: ").append(t).append('\n');
        for (android.app.Notification n : notifications())
            sb.append("== notification: ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append('\n');
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        // Hidden views and views off screen, where `getGlobalVisibleRect` is false, print nothing
        // and neither do their children.
        if (v == null || !v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect()))
            return;
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            text = tv.getText().length() > 0 ? "\"" + tv.getText() + "\""
                    : (tv.getHint() != null ? "(hint: " + tv.getHint() + ")" : null);
        }
        boolean leaf = !(v instanceof ViewGroup) || v instanceof AdapterView;
        // Views without an id, text or hint print no line. Their children then print at the same
        // depth, which flattens the layout wrappers.
        if (id != null || text != null || v instanceof AdapterView) {
            for (int i = 0; i < depth; i++)
                sb.append("  ");
            // A line reads, for example, `  title TextView "Hello" [x] (disabled)`, with "-"
            // standing in for a missing id.
            sb.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null)
                sb.append(' ').append(text.replace('\n', ' '));
            if (v instanceof Checkable)
                sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            if (!v.isEnabled())
                sb.append(" (disabled)");
            sb.append('\n');
            depth++;
        }
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            for (int i = 0; i < av.getChildCount(); i++) {
                for (int k = 0; k < depth; k++)
                    sb.append("  ");
                // Rows are numbered by adapter position (first visible position plus child index),
                // the same positions that `item()` and `press()` take.
                sb.append("row ").append(av.getFirstVisiblePosition() + i).append('\n');
                dump(av.getChildAt(i), depth + 1, sb);
            }
        } else if (!leaf) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                dump(g.getChildAt(i), depth, sb);
        }
    }

    public void screenshot(File file) throws IOException {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
        // At least 1×1, because a window that has not been laid out has size 0 and `createBitmap`
        // rejects zero dimensions.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- the camera and the gallery ----

    /** Puts a picture (a small solid image) into the gallery and returns its file. */
    public static File addPicture(String name, int color) throws IOException {
        // Under the app's external files directory, so no shared storage path is needed.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        picture(f, color);
        // Put at the front, so the newest picture is row 0 of a gallery query.
        gallery.add(0, f.getAbsolutePath());
        return f;
    }

    private static void picture(File f, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void camera(Intent intent, int requestCode) {
        // A missing `EXTRA_OUTPUT` gives null here. The throw that follows is caught below and
        // answered with `RESULT_CANCELED`.
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            picture(new File(out.getPath()), Color.rgb(120, 180, 90));
            // Sent to the top activity, which made the request, since the camera opens no activity
            // of its own. The result intent is empty because the picture is already at the
            // requested URI.
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent());
        } catch (Exception e) {
            shadowOf(top()).receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
    }

    /** The device's MediaStore images, as the gallery screen queries them. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The selection, arguments and sort order are all ignored, so every picture is
            // returned in list order, newest first.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < gallery.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    File f = new File(gallery.get(i));
                    // `DATA` gives the path and `DISPLAY_NAME` the file name. `DATE_ADDED` is size
                    // − i, so the newest picture gets the highest value: with 3 pictures the
                    // values are 3, 2 and 1. Any other column, such as `_ID`, gets the row index
                    // i.
                    row[k] = MediaStore.Images.Media.DATA.equals(col) ? f.getAbsolutePath()
                            : MediaStore.Images.Media.DISPLAY_NAME.equals(col) ? f.getName()
                            : MediaStore.Images.Media.DATE_ADDED.equals(col) ? (Object) (gallery.size() - i) : (Object) i;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored, so pictures only reach the gallery through `addPicture()`.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
