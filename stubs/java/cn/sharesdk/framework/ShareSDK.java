/*
 * Plain stand-in for the ShareSDK sign-in and share service (not rebuilt): hands out the one
 * platform the app asks for, WeChat.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : null;
    }
}
