/*
 * Stand-in for the support library's FileProvider (absent from the served support-v4 r7): the
 * one member the app calls, giving the file's own Uri.
 */
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return Uri.fromFile(file);
    }
}
