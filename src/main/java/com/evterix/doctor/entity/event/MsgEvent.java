/*
 * Event carrying the deleted article in a final field that is set at construction.
 */
package com.evterix.doctor.entity.event;

import com.evterix.doctor.entity.net.ArticleItem;

/**
 * 一篇文章被删除
 */
public class MsgEvent {
    public final ArticleItem mItem;

    public MsgEvent(ArticleItem item) {
        mItem = item;
    }
}
