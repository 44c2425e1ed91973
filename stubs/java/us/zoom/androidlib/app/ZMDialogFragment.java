/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): a dialog fragment whose
 * event task manager runs conference events while it is shown.
 */
package us.zoom.androidlib.app;

import android.support.v4.app.DialogFragment;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

public class ZMDialogFragment extends DialogFragment implements IUIElement {
    private final EventTaskManager eventTaskManager = new EventTaskManager();

    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.setUIElement(this);
    }

    @Override
    public void onPause() {
        eventTaskManager.setUIElement(null);
        super.onPause();
    }

    /**
     * Can throw after state save, unlike DialogFragment's own.
     */
    public void dismissAllowingStateLoss() {
        dismiss();
    }
}
