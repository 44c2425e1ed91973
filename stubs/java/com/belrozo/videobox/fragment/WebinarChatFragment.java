/*
 * Plain stand-in for the conference (the video meeting is not rebuilt): the chat with an attendee,
 * shown over the conference activity.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.belrozo.videobox.view.WebinarAttendeeItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

public class WebinarChatFragment extends ZMDialogFragment {
    private WebinarAttendeeItem attendee;

    public static void showAsActivity(ZMActivity activity, int requestCode, WebinarAttendeeItem attendee) {
        WebinarChatFragment f = new WebinarChatFragment();
        f.attendee = attendee;
        f.show(activity.getSupportFragmentManager(), WebinarChatFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(getActivity());
        input.setHint("发送消息");
        return new AlertDialog.Builder(getActivity()).setTitle("与 " + attendee.name + " 聊天").setView(input).create();
    }
}
