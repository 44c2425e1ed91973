package com.evterix.doctor.entity.net;

/**
 * 热门城市
 */
public class HotCity extends ComCity {
}
