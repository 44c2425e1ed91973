/*
 * City list entry. At construction it computes an uppercase, toneless pinyin key from the name,
 * and entries sort by that key. Each character contributes its first pinyin reading.
 */
package com.evterix.doctor.entity.net;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.io.Serializable;

/**
 * 城市选择列表的一项：名称、拼音（大写，按拼音排序）和地区 id
 */
public class PlaceItemInfo implements Serializable, Comparable<PlaceItemInfo> {
    public String mName;
    public String mPinyin;
    public String mPlaceId;

    public PlaceItemInfo(String name, String placeId) {
        mName = name;
        mPlaceId = placeId;
        // The name must not be null, because toPinyin iterates over its characters.
        mPinyin = toPinyin(name);
    }

    private static String toPinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignore) {
            }
            // When pinyin4j returns null or an empty array, or throws, the character itself is
            // kept in upper case. For example, "a" adds "A".
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }

    @Override
    public int compareTo(PlaceItemInfo another) {
        // Plain String comparison of the keys, so two different names with the same pinyin compare
        // as 0.
        return mPinyin.compareTo(another.mPinyin);
    }
}
