/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): an alert dialog and its builder.
 */
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

public class ZMAlertDialog {
    private final AlertDialog dialog;

    private ZMAlertDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public static class Builder {
        private final AlertDialog.Builder b;

        public Builder(Context context) {
            b = new AlertDialog.Builder(context);
        }

        /**
         * This method and setListDividerHeight ignore their argument in this stub, so the dialog
         * keeps the platform's default alert theme and list dividers.
         */
        public Builder setTheme(int theme) {
            return this;
        }

        public Builder setListDividerHeight(int height) {
            return this;
        }

        public Builder setTitle(CharSequence title) {
            b.setTitle(title);
            return this;
        }

        public Builder setTitle(int title) {
            b.setTitle(title);
            return this;
        }

        public Builder setTitleView(View view) {
            b.setCustomTitle(view);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            b.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener l) {
            b.setPositiveButton(text, l);
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener l) {
            b.setNegativeButton(text, l);
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener l) {
            b.setAdapter(adapter, l);
            return this;
        }

        public ZMAlertDialog create() {
            return new ZMAlertDialog(b.create());
        }
    }
}
