/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): runs queued actions on its UI
 * element on the main thread, at once while the element is shown, otherwise when it is shown again.
 */
package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventTaskManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventAction> pending = new ArrayList<>();
    private IUIElement ui;

    /** The element is shown (null: hidden); queued actions then run. */
    public void setUIElement(IUIElement ui) {
        this.ui = ui;
        if (ui != null) {
            for (EventAction a : new ArrayList<>(pending))
                a.run(ui);
            pending.clear();
        }
    }

    public void pushLater(String name, final EventAction action) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ui != null)
                    action.run(ui);
                else
                    pending.add(action);
            }
        });
    }
}
