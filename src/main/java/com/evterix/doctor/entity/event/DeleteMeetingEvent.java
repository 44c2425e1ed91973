/*
 * Event carrying the deleted meeting in a final field that is fixed at construction.
 */
package com.evterix.doctor.entity.event;

import com.evterix.doctor.entity.net.MeetingItem;

/**
 * 一场会议被删除
 */
public class DeleteMeetingEvent {
    public final MeetingItem mItem;

    public DeleteMeetingEvent(MeetingItem item) {
        mItem = item;
    }
}
