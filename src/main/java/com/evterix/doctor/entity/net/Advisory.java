/*
 * Consultation list entry holding patient name, title, time and read flag, each returned as
 * received. The read flag is a string, not a boolean.
 */
package com.evterix.doctor.entity.net;


/**
 * 咨询：患者、标题、时间、是否已读
 */
public class Advisory {
    private String guName;
    private String title;
    private String time;
    private String isread;

    public String getGuName() {
        return guName;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getIsread() {
        return isread;
    }
}
