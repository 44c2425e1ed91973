/*
 * Serializable consultation record: its id, the related service's id and status, a relation id,
 * the patient's id, name, sex, age and area, the type, times and last message. Being Serializable,
 * it can be put into an Intent or Bundle as an extra. Fields are protected so subclasses can read
 * them directly. Getters return them unchanged, with no URL resolution or defaults.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 问诊：患者、服务（usId/usStatus）、类型、最后一条内容和时间
 */
public class AdvisoryItem implements Serializable {
    protected String adId;
    protected String adraType;
    protected String createTime;
    protected String endTime;
    protected String guAge;
    protected String guAreaName;
    protected String guId;
    protected String guName;
    protected String guSex;
    protected String lastContent;
    protected String relId;
    protected String usId;
    protected String usStatus;

    public String getAdId() {
        return adId;
    }

    public String getAdraType() {
        return adraType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGuAge() {
        return guAge;
    }

    public String getGuAreaName() {
        return guAreaName;
    }

    public String getGuId() {
        return guId;
    }

    public String getGuName() {
        return guName;
    }

    public String getGuSex() {
        return guSex;
    }

    public String getLastContent() {
        return lastContent;
    }

    public String getRelId() {
        return relId;
    }

    public String getUsId() {
        return usId;
    }

    public String getUsStatus() {
        return usStatus;
    }
}
