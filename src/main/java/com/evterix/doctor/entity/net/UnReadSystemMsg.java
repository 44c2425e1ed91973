/*
 * Holds an unread-message count and a time, both as strings, so a caller must parse unReadNum
 * before doing arithmetic on it.
 */
package com.evterix.doctor.entity.net;

public class UnReadSystemMsg {

    private String unReadNum;
    private String time;

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
