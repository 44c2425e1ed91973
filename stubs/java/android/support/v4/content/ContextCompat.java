/*
 * Stand-in for the support library's ContextCompat (absent from the served support-v4 r7):
 * the two members the app calls, handed to the platform.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // No fallback below API 23, unlike the library's.
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
