/*
 * Bound bank card holding id, bank name, number, type code and picture. The picture resolves to a
 * full URL, and a static map turns type codes into labels.
 */
package com.evterix.doctor.entity.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定的银行卡；type 为卡类型代码
 */
public class BankCard {
    /**
     * getMap returns this same map, not a copy. Codes other than "1" and "2" have no entry, so
     * looking them up gives null.
     */
    private static final Map<String, String> map = new HashMap<>();

    static {
        map.put("1", "储蓄卡");
        map.put("2", "信用卡");
    }

    protected String id;
    protected String bankname;
    protected String cardnum;
    protected String type;
    protected String pic;

    public static Map<String, String> getMap() {
        return map;
    }

    public String getId() {
        return id;
    }

    public String getBankname() {
        return bankname;
    }

    public String getCardnum() {
        return cardnum;
    }

    public String getType() {
        return type;
    }

    public String getPic() {
        return ServerUrlHelper.getPic(pic);
    }

    public int getLocalPic() {
        return -1;
    }
}
