/*
 * Hashes a string with MD5 after wrapping it in a fixed prefix and suffix, and returns 32
 * lowercase hex characters. It returns an empty string for empty or null input, or when MD5 is
 * unavailable.
 */
package com.evterix.doctor.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String md5(String string) {

        if (TextUtils.isEmpty(string)) {
            return "";
        }
        //拼接一个salt进行加密
        String tempStr = "1" + string + "SALT_PLACEHOLDER";
        byte[] md5Byte;
        StringBuilder md5str = new StringBuilder();

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5Byte = md5.digest(tempStr.getBytes());
            for (byte b : md5Byte) {
                //很重要，必须运算一下-byte转int
                int bt;
                // Masking maps negative bytes to 128..255, so -1 becomes ff instead of the
                // sign-extended ffffffff.
                if (b < 0) {
                    bt = b & 0xff;
                } else {
                    bt = b;
                }

                //16进制
                String hexStr = Integer.toHexString(bt);
                // Values below 16 are zero-padded to keep two characters per byte: 10 gives 0a.
                if (hexStr.length() == 1) {
                    md5str.append("0").append(hexStr);
                } else {
                    md5str.append(hexStr);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        return md5str.toString();
    }
}
