/*
 * Mutable holder for one date string. The setter lets dates be built locally.
 */
package com.evterix.doctor.entity.net;

/**
 * 坐诊预约可选的日期
 */
public class Day {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
