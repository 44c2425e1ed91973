package com.evterix.doctor.entity.net;


/**
 * 关注关系中的医生：是否已关注（followFlag）
 */
public class MyFocusDoc {
    private String docId;
    private String docName;
    private String docPic;
    private String depart;
    private String hospital;
    private String title;
    private String followFlag;

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocPic() {
        return ServerUrlHelper.getPic(docPic);
    }

    public String getDepart() {
        return depart;
    }

    public String getHospital() {
        return hospital;
    }

    public String getTitle() {
        return title;
    }

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }
}
