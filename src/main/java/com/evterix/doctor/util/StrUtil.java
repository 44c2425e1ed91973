/*
 * String checks and an MD5 shortcut.
 */
package com.evterix.doctor.util;

public class StrUtil {

    private StrUtil() {
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only text such as "  " counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 是否全部为汉字
     */
    public static boolean isAllChinese(String s) {
        // Needs at least one character, every one in U+4E00–U+9FA5, so "" gives false.
        return s != null && s.matches("[\\u4e00-\\u9fa5]+");
    }

    public static String md5(String s) {
        return MD5Util.md5(s);
    }
}
