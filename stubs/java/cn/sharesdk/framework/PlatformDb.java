/*
 * Plain stand-in for ShareSDK's store of the signed-in identity.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    final Map<String, String> values = new HashMap<>();

    public String getUserId() {
        return values.get("userId");
    }

    public String get(String key) {
        return values.get(key);
    }
}
