/*
 * Holds a time as a long. It has no getter, so only this package and subclasses can read it.
 */
package com.evterix.doctor.entity.net;

/**
 * 消息时间（服务端日期对象）
 */
public class DateBean {
    protected long time;
}
