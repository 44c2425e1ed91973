/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): the items of a menu dialog.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ZMMenuAdapter<T extends ZMSimpleMenuItem> extends ArrayAdapter<T> {

    public ZMMenuAdapter(Context context, boolean showIcon) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void addItem(T item) {
        add(item);
    }
}
