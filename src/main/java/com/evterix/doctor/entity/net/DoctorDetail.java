/*
 * Doctor detail data holding area and sex as strings and a picture list, which is returned as
 * received and may be null.
 */
package com.evterix.doctor.entity.net;

import java.util.List;

/**
 * 专家详情：地区、性别和图片
 */
public class DoctorDetail {
    private String area;
    private String sex;
    private List<Pic> pics;

    public String getArea() {
        return area;
    }

    public String getSex() {
        return sex;
    }

    public List<Pic> getPics() {
        return pics;
    }
}
