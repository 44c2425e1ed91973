/*
 * Serializable activity record. getUrl resolves the image path to a full URL, or null when the
 * path is blank; the other getters return their fields unchanged.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 活动：标题、图片，状态 act（1 筹备中，2 进行中）
 */
public class Events implements Serializable {
    private String actId;
    private String title;
    private String url;
    private String act;

    public String getActId() {
        return actId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return ServerUrlHelper.getPic(url);
    }

    public String getAct() {
        return act;
    }
}
