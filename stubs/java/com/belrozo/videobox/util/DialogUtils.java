/*
 * Plain stand-in for the conference (the video meeting is not rebuilt): a dialog title with the person's name.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DialogUtils {

    public static View createAvatarDialogTitleView(Context context, String name, String avatar) {
        TextView tv = new TextView(context);
        tv.setText(name);
        tv.setPadding(48, 32, 48, 16);
        tv.setTextSize(18);
        return tv;
    }
}
