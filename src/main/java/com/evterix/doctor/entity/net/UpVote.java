/*
 * Recent-like entry naming a doctor and a patient, both as plain strings.
 */
package com.evterix.doctor.entity.net;


/**
 * 最近的点赞：医生与患者
 */
public class UpVote {
    private String docName;
    private String guName;

    public String getDocName() {
        return docName;
    }

    public String getGuName() {
        return guName;
    }
}
