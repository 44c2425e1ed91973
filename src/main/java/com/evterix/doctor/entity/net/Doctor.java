/*
 * Serializable doctor summary: id, name, photo, department, status, strengths, hospital and title.
 * DocChannel and MyFocusDoc extend it. The fields are private, so subclasses read them only
 * through these getters. The photo getter resolves the stored path to a full URL.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 名医主刀的专家
 */
public class Doctor implements Serializable {
    private String docId;
    private String docName;
    private String docPic;
    private String depart;
    private String docStatus;
    private String goods;
    private String hospital;
    private String title;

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

    public String getDocStatus() {
        return docStatus;
    }

    public String getGoods() {
        return goods;
    }

    public String getHospital() {
        return hospital;
    }

    public String getTitle() {
        return title;
    }
}
