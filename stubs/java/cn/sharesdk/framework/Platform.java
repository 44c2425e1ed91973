/*
 * Plain stand-in for a ShareSDK platform. Signing in is not rebuilt: showUser succeeds only when
 * a WeChat identity is configured for this machine (system property wechat.unionid), and
 * reports an error otherwise, as it does on a device without the WeChat client.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        String unionid = System.getProperty("wechat.unionid");
        if (listener == null)
            return;
        if (unionid == null || unionid.isEmpty()) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("WeChat is not installed"));
        } else {
            db.values.put("userId", unionid);
            db.values.put("unionid", unionid);
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
        }
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db.values.clear();
    }
}
