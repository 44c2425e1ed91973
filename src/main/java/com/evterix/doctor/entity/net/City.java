package com.evterix.doctor.entity.net;

/**
 * 省份下的城市
 */
public class City extends Obj {
}
