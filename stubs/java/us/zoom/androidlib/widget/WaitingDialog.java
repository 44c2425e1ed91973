/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): a waiting dialog with a message.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMDialogFragment;

public class WaitingDialog extends ZMDialogFragment {
    private final int message;

    public WaitingDialog(int message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog d = new ProgressDialog(getActivity());
        d.setMessage(getString(message));
        return d;
    }
}
