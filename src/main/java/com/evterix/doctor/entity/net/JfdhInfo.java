/*
 * Exposes the integral and money strings read-only; neither has a setter.
 */
package com.evterix.doctor.entity.net;

/**
 * 兑换返回信息
 */
public class JfdhInfo {
    private String integral;
    private String money;

    public String getIntegral() {
        return integral;
    }

    public String getMoney() {
        return money;
    }
}
