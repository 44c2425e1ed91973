/*
 * Envelope for a server reply. It keeps status fields as strings, and keeps the data payload and
 * an optional hotCity element as raw JSON. toObj, toList and toListCity convert those elements
 * into typed objects through JsonUtil. isFreeze reads the freeze flag that ReHandler checks
 * together with code.
 */
package com.evterix.doctor.entity;

import com.google.gson.JsonElement;
import com.evterix.doctor.util.JsonUtil;

import java.util.List;

/**
 * 网络数据封装基类
 */
public class NetEntity {

    private String success;
    private String code;
    /**
     * Kept as raw JSON so each caller picks the target type later through toObj or toList.
     */
    private JsonElement data;
    private String message;
    private String sessionid;
    private String integral;
    private String spare;
    private String freeze;//1 "冻结中",0正常
    private JsonElement hotCity;
    private String activecode;
    private String endTime;//结束时间年月日 时分秒；
    private String adId;
    private String docActIntegral;
    private String serviceText;
    public String getDocActIntegral() {
        return docActIntegral;
    }
    public void setDocActIntegral(String docActIntegral) {
        this.docActIntegral = docActIntegral;
    }
    public String getSpare() {
        return spare;
    }

    public String getIntegral() {
        return integral;
    }
    public String getSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionid() {
        return sessionid;
    }

    public JsonElement getData() {
        return data;
    }

    /**
     * Any exception, including one from a null data field, is swallowed and null returned, so
     * callers must check the result.
     */
    public <T> T toObj(Class<T> clazz) {
        T obj = null;
        try {
            obj = JsonUtil.jsonToEntity(data.toString(), clazz);
        } catch (Exception ignore) {
        }
        return obj;
    }

    /**
     * Same null-on-failure rule as toObj, for a JSON array payload.
     */
    public <T> List<T> toList(Class<T> clazz) {
        List<T> list = null;
        try {
            list = JsonUtil.jsonToEntityList(data.toString(), clazz);
        } catch (Exception e) {
        }
        return list;
    }
    /**
     * Reads hotCity rather than data; if hotCity is missing or is not a JSON array, the conversion
     * fails and null is returned.
     */
    public <T> List<T> toListCity(Class<T> clazz) {
        List<T> list = null;
        try {
            list = JsonUtil.jsonToEntityList(hotCity.getAsJsonArray(), clazz);
        } catch (Exception e) {
        }
        return list;
    }
    public String getFreeze() {
        return freeze;
    }
    /**
     * True only for the exact string "1"; null, "0" or anything else counts as not frozen.
     */
    public boolean isFreeze(){
        return "1".equals(freeze);
    }
    public String getActivecode() {
        return activecode;
    }
    public void setActivecode(String activecode) {
        this.activecode = activecode;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getAdId() {
        return adId;
    }
    public void setAdId(String adId) {
        this.adId = adId;
    }
    public String getServiceText() {
        return serviceText;
    }
    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }

}
