/*
 * Plain stand-in for the video-meeting SDK's conference UI library (not rebuilt): the conference's activity.
 */
package us.zoom.androidlib.app;

import android.support.v4.app.FragmentActivity;

public class ZMActivity extends FragmentActivity {
}
