/*
 * Holds the patient's id, name, sex, age and area, together with the prescribing doctor's id,
 * name, title, hospital, department, practice place and prescription date. There are only getters,
 * and each returns its string field unchanged, so nothing here can alter the values.
 */
package com.evterix.doctor.entity;

/**
 * 开处方时的患者与医生信息
 */
public class PatientInfo {
    private String guId, guName, guSex, guAge, guArea;
    private String docId, docName, title, hospital, depart, practicePlace, prescribeDate;

    public String getGuId() {
        return guId;
    }

    public String getGuName() {
        return guName;
    }

    public String getGuSex() {
        return guSex;
    }

    public String getGuAge() {
        return guAge;
    }

    public String getGuArea() {
        return guArea;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepart() {
        return depart;
    }

    public String getPracticePlace() {
        return practicePlace;
    }

    public String getPrescribeDate() {
        return prescribeDate;
    }
}
