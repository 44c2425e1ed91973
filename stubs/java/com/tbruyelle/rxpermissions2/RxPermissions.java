/*
 * Stand-in for the unserved RxPermissions library: request emits once whether every named
 * permission is granted to the app (what the user answered in the system's permission dialog).
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Never prompts the user, unlike RxPermissions.
     */
    public Observable<Boolean> request(String... permissions) {
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED)
                return Observable.just(false);
        }
        return Observable.just(true);
    }
}
