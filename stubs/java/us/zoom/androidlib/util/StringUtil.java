/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): string checks.
 */
package us.zoom.androidlib.util;

public class StringUtil {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }
}
