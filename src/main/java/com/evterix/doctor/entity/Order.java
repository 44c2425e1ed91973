/*
 * Plain bean for a booking order. Every field is a string, so IDs, sex, age and time are stored
 * and returned unparsed. The field notes give empty values a meaning in the free-booking case.
 */
package com.evterix.doctor.entity;

/**
 * 订单实体类
 */
public class Order {

    private String usId;//用户ID
    private String adId;//免费预约时 为空
    private String wzId;//此项为坐诊表中的id  免费预约时 为空.
    private String guId;//就诊人id，如果为0或空表示预约本人。
    /**
     * guName, guSex and guAge are free strings; guAge is not parsed as a number here.
     */
    private String guName;
    private String guSex;
    private String guAge;
    private String adDesc;
    private String wzTime;//预约时间  如果免费预约时 这个字段为空.

    public String getUsId() {
        return usId;
    }

    /**
     * No validation: any string, null included, is stored as given.
     */
    public void setUsId(String usId) {
        this.usId = usId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getWzId() {
        return wzId;
    }

    public void setWzId(String wzId) {
        this.wzId = wzId;
    }

    public String getGuId() {
        return guId;
    }

    public void setGuId(String guId) {
        this.guId = guId;
    }

    public String getGuName() {
        return guName;
    }

    public void setGuName(String guName) {
        this.guName = guName;
    }

    public String getGuSex() {
        return guSex;
    }

    public void setGuSex(String guSex) {
        this.guSex = guSex;
    }

    public String getGuAge() {
        return guAge;
    }

    public void setGuAge(String guAge) {
        this.guAge = guAge;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getWzTime() {
        return wzTime;
    }

    public void setWzTime(String wzTime) {
        this.wzTime = wzTime;
    }
}
