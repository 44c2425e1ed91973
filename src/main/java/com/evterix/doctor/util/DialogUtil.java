/*
 * Builds an unshown NiceDialog from the comment layout, with height 200 as NiceDialog's setHeight
 * takes it, anchored at the bottom; callers show it themselves.
 */
package com.evterix.doctor.util;

import com.evterix.doctor.R;
import com.evterix.doctor.ui.dialog.nicedialog.NiceDialog;

public class DialogUtil {

    /**
     * create comment dialog
     */
    public static NiceDialog createCommentDialog(){
        NiceDialog dialog = NiceDialog.init();
        int dialogHeight = 200;
        dialog.setLayoutId(R.layout.dialog_comment)
                .setHeight(dialogHeight)
                .setShowBottom(true);
        return dialog;
    }

}
