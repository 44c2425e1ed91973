/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): an action queued for a UI
 * element.
 */
package us.zoom.androidlib.util;

public abstract class EventAction {
    public EventAction(String name) {
    }

    public abstract void run(IUIElement ui);
}
