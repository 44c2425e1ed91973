/*
 * Stand-in for the support library's AppCompatActivity, which the served support-v4 r7 lacks:
 * a FragmentActivity, which is all the app calls of it.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Has no action bar or other AppCompat members, unlike the library's.
 */
public class AppCompatActivity extends FragmentActivity {
}
