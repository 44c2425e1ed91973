/*
 * Event built fluently. The constructor sets the whole-list refresh flag, and chained setters mark
 * a comment added or removed, a sort order, or a list position, each returning the same instance.
 * Receivers test the flags through the ismIs getters.
 */
package com.evterix.doctor.entity.event;

/**
 * 刷新医生圈列表的事件：整体刷新，或某条文章的评论、点赞变化，或排序方式
 */
public class RefreshEvent {
    /**
     * Public and mutable, unlike the other flags, which are read only through getters.
     */
    public boolean mIsRefresh;
    private boolean mIsArticleCommnetAddRefresh, mIsArticleCommnetDelRefresh, mIsArticleVoteRefresh, mIsMyChannelRefresh;
    private boolean mIsSortByHot, mIsSortByTime;
    /**
     * Defaults to 0 when setPosition is never called, and 0 is also a valid first index, so
     * receivers can't tell the two cases apart.
     */
    private int position;

    public RefreshEvent(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }

    public RefreshEvent setmIsArticleCommnetAddRefresh(boolean b) {
        mIsArticleCommnetAddRefresh = b;
        return this;
    }

    public RefreshEvent setmIsArticleCommnetDelRefresh(boolean b) {
        mIsArticleCommnetDelRefresh = b;
        return this;
    }

    public RefreshEvent setmIsSortByHot(boolean b) {
        mIsSortByHot = b;
        return this;
    }

    public RefreshEvent setmIsSortByTime(boolean b) {
        mIsSortByTime = b;
        return this;
    }

    public RefreshEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean ismIsArticleCommnetAddRefresh() {
        return mIsArticleCommnetAddRefresh;
    }

    public boolean ismIsArticleCommnetDelRefresh() {
        return mIsArticleCommnetDelRefresh;
    }

    public boolean ismIsArticleVoteRefresh() {
        return mIsArticleVoteRefresh;
    }

    public boolean ismIsMyChannelRefresh() {
        return mIsMyChannelRefresh;
    }

    public boolean ismIsSortByHot() {
        return mIsSortByHot;
    }

    public boolean ismIsSortByTime() {
        return mIsSortByTime;
    }

    public int getPosition() {
        return position;
    }
}
