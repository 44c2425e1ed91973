/*
 * Server record of one operation: patient name, photo, sex, description, status and creation time.
 * The photo getter resolves the stored path to a full URL.
 */
package com.evterix.doctor.entity;

import com.evterix.doctor.entity.net.ServerUrlHelper;

/**
 * 我的手术：患者、病情描述、状态（1-8）
 */
public class Operation {
    private String guName;
    private String guPic;
    private String guSex;
    private String sDesc;
    private String status;
    private String createTime;

    public String getGuName() {
        return guName;
    }

    public String getGuPic() {
        return ServerUrlHelper.getPic(guPic);
    }

    public String getGuSex() {
        // Only "0" maps to 男. Any other value, null included, shows 女.
        return "0".equals(guSex) ? "男" : "女";
    }

    public String getsDesc() {
        return sDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
