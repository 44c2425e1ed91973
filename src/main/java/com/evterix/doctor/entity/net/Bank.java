/*
 * Extends the id-and-name base type with a picture path that is resolved through ServerUrlHelper.
 */
package com.evterix.doctor.entity.net;

/**
 * 银行；没有本地图标时 getLocalPic 为 -1，用网络图片
 */
public class Bank extends Obj {
    protected String pic;

    public String getPic() {
        return ServerUrlHelper.getPic(pic);
    }

    public int getLocalPic() {
        return -1;
    }
}
