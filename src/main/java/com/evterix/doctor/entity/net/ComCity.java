/*
 * Common-city entry made of an area id and name. HotCity reuses it unchanged.
 */
package com.evterix.doctor.entity.net;

/**
 * 常用城市
 */
public class ComCity {
    protected String areaId;
    protected String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
