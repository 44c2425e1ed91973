/*
 * Serializable comment: id, content, time, and the commenter's id, name, picture and type, plus
 * acPartName. Only the picture getter transforms its value, resolving it to a full URL, or null
 * when the path is blank.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 评论：评论人、被回复人、内容、时间
 */
public class CommentItem implements Serializable {
    private String acId;
    private String acContent;
    private String acTime;
    private String acUserId;
    private String acUserName;
    private String acUserPic;
    private String acUserType;
    private String acPartName;

    public String getAcId() {
        return acId;
    }

    public String getAcContent() {
        return acContent;
    }

    public String getAcTime() {
        return acTime;
    }

    public String getAcUserId() {
        return acUserId;
    }

    public String getAcUserName() {
        return acUserName;
    }

    public String getAcUserPic() {
        return ServerUrlHelper.getPic(acUserPic);
    }

    public String getAcUserType() {
        return acUserType;
    }

    public String getAcPartName() {
        return acPartName;
    }
}
