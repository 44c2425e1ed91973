/*
 * Plain stand-in for the conference (the video meeting is not rebuilt): reports the meeting's
 * commands and their results to the listeners, on the main thread, as the conference does.
 */
package com.belrozo.videobox.confapp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConfUI {
    private static final ConfUI instance = new ConfUI();
    private final List<IConfUIListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface IConfUIListener {
        boolean onConfStatusChanged2(int cmd, long ret);
    }

    public static class SimpleConfUIListener implements IConfUIListener {
        @Override
        public boolean onConfStatusChanged2(int cmd, long ret) {
            return false;
        }
    }

    public static ConfUI getInstance() {
        return instance;
    }

    public void addListener(IConfUIListener l) {
        if (!listeners.contains(l))
            listeners.add(l);
    }

    public void removeListener(IConfUIListener l) {
        listeners.remove(l);
    }

    void report(final int cmd, final long ret) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IConfUIListener l : new ArrayList<>(listeners))
                    l.onConfStatusChanged2(cmd, ret);
            }
        });
    }
}
