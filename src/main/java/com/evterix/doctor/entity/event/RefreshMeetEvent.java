package com.evterix.doctor.entity.event;

/**
 * 刷新会议列表：哪一页（mType）及搜索词（mTrim）
 */
public class RefreshMeetEvent {
    public final int mType;
    public final String mTrim;

    public RefreshMeetEvent(int type, String trim) {
        mType = type;
        mTrim = trim;
    }
}
