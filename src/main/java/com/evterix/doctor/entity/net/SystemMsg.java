/*
 * System message with content and time, plus link fields: a flag, a link type, the linked id and
 * the linked user's id. All are strings returned unchanged, and callers interpret the link fields.
 */
package com.evterix.doctor.entity.net;


/**
 * 系统消息：内容、时间，及链接的文章或会议
 */
public class SystemMsg {
    private String smContent;
    private String smTime;
    private String isLink;
    private String linkType;
    private String linkId;
    private String linkUserId;

    public String getSmContent() {
        return smContent;
    }

    public String getSmTime() {
        return smTime;
    }

    public String getIsLink() {
        return isLink;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkUserId() {
        return linkUserId;
    }
}
