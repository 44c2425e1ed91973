/*
 * Stores values in the private preferences file "share_data". String, Integer, Boolean, Float and
 * Long are stored natively. Any other object is Java-serialized and kept as a Base64 string under
 * the same key. Every write is committed synchronously before the method returns.
 */
package com.evterix.doctor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences 存取，对象以序列化形式保存
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据：基本类型按类型保存，其余对象序列化保存
     */
    public static void put(Context context, String key, Object object) {
        // A Double, a list or any other type falls through to saveObject, which opens its own
        // editor. The early return skips committing this unused one.
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            saveObject(context, key, object);
            return;
        }
        editor.commit();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }

    public static void saveObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            // The cast throws for an object that is not Serializable. That is caught below, so
            // nothing is stored and only a log line results.
            out.writeObject((Serializable) object);
            out.close();
            // Base64.DEFAULT matches the flag that readObject decodes with.
            sp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            LogUtil.e("saveObject " + key + ": " + e);
        }
    }

    public static Object readObject(Context context, String key) {
        // A missing key gives null, and so does text that fails to decode or deserialize.
        String s = sp(context).getString(key, null);
        if (s == null)
            return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
