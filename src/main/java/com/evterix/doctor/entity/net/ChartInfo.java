/*
 * Ranking entry for a doctor: name, photo, hospital, title, department, like count and credit.
 * Both scores are strings. Only the photo getter transforms its value, resolving the path to a
 * full URL, or null when blank.
 */
package com.evterix.doctor.entity.net;

/**
 * 排行榜上的医生：积分或点赞数
 */
public class ChartInfo {
    private String docName;
    private String docPic;
    private String hospital;
    private String title;
    private String depart;
    private String okNum;
    private String userCredit;

    public String getDocName() {
        return docName;
    }

    public String getDocPic() {
        return ServerUrlHelper.getPic(docPic);
    }

    public String getHospital() {
        return hospital;
    }

    public String getTitle() {
        return title;
    }

    public String getDepart() {
        return depart;
    }

    public String getOkNum() {
        return okNum;
    }

    public String getUserCredit() {
        return userCredit;
    }
}
