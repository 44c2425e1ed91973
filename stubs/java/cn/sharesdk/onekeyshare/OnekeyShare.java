/*
 * Plain stand-in for ShareSDK's one-key share panel (sharing to other apps is not rebuilt): show
 * keeps what would be shared (printing it) and reports the share as done to the callback
 * once the caller's turn is over.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    public static String lastTitle, lastUrl;
    private String title, url;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String url) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String url) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        lastTitle = title;
        lastUrl = url;
        System.out.println("[share] " + title + " " + url);
        // The panel reports back later, as the user finishes sharing, to the callback set by then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onComplete(new Wechat(), 9, new HashMap<String, Object>());
            }
        });
    }
}
