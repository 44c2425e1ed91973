/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): a menu item: an action and its label.
 */
package us.zoom.androidlib.widget;

public class ZMSimpleMenuItem {
    private final int action;
    private final String label;

    public ZMSimpleMenuItem(int action, String label) {
        this.action = action;
        this.label = label;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return label;
    }
}
