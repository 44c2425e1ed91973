/*
 * Serializable card record: medicine name, maker, format and pack, validity, card type and value,
 * the linked activity's id, status and flag, application counts, and the number still available.
 * Every getter returns its field unchanged except getAvailableNums, which gives the available
 * count as text.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 亲亲卡：药品、企业、有效期、面值（cardType 1 元，2 积分）、数量，及所属活动
 */
public class Card implements Serializable {
    private String cid;
    private String ceId;
    private String medName;
    private String entName;
    private String medFormat;
    private String medPack;
    private String validity;
    private String cardType;
    private String fees;
    private String act;
    private String actId;
    private String actFlag;
    private String applynum;
    private String applyuser;
    /**
     * Unlike the other fields this is an int, so it is 0 rather than null when never set.
     */
    private int availableNum;

    public String getCID() {
        return cid;
    }

    public String getCeID() {
        return ceId;
    }

    public String getMedName() {
        return medName;
    }

    public String getEntName() {
        return entName;
    }

    public String getMedFormat() {
        return medFormat;
    }

    public String getMedPack() {
        return medPack;
    }

    public String getValidityStr() {
        return validity;
    }

    public String getCardType() {
        return cardType;
    }

    public String getFees() {
        return fees;
    }

    public String getAct() {
        return act;
    }

    public String getActId() {
        return actId;
    }

    public String getActFlag() {
        return actFlag;
    }

    public String getApplynum() {
        return applynum;
    }

    public String getApplyuser() {
        return applyuser;
    }

    public int getAvailableNum() {
        return availableNum;
    }

    /**
     * For example, an available count of 5 becomes "5".
     */
    public String getAvailableNums() {
        return String.valueOf(availableNum);
    }
}
