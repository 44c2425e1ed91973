/*
 * Static helpers that turn server paths into full URLs and null strings into empty ones.
 */
package com.evterix.doctor.entity.net;

import com.evterix.doctor.C;

/**
 * 服务端返回的相对路径转为完整地址
 */
public class ServerUrlHelper {

    private ServerUrlHelper() {
    }

    /**
     * 图片地址；空值为 null，相对路径加上服务器地址
     */
    public static String getPic(String pic) {
        if (pic == null || pic.trim().length() == 0)
            return null;
        if (pic.startsWith("http://") || pic.startsWith("https://") || pic.startsWith("file://") || pic.startsWith("drawable://"))
            return pic;
        // For example, "img/a.jpg" becomes HOST + "/img/a.jpg", and "/img/a.jpg" gets no second
        // slash. The untrimmed string is what gets appended.
        return C.URL.HOST + (pic.startsWith("/") ? "" : "/") + pic;
    }

    /**
     * 语音地址，规则同图片
     */
    public static String getAud(String audio) {
        return getPic(audio);
    }

    /**
     * 空值转为空串
     */
    public static String getStr(String s) {
        return s == null ? "" : s;
    }
}
