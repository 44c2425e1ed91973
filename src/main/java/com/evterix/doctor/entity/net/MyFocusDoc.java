/*
 * Doctor extended with a follow flag that can be changed in place after loading.
 */
package com.evterix.doctor.entity.net;

/**
 * 关注关系中的医生：是否已关注（followFlag）
 */
public class MyFocusDoc extends Doctor {
    private String followFlag;

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }
}
