/*
 * Immutable event naming which meeting list to refresh and the search text to apply, both fixed at
 * construction.
 */
package com.evterix.doctor.entity.event;

/**
 * 刷新会议列表：哪一页（mType）及搜索词（mSearchInfo）
 */
public class RefreshMeetEvent {
    public final int mType;
    public final String mSearchInfo;

    public RefreshMeetEvent(int type, String searchInfo) {
        mType = type;
        mSearchInfo = searchInfo;
    }
}
