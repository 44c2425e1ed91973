/*
 * Community home data holding an article list and a meeting list, each returned as received and
 * possibly null.
 */
package com.evterix.doctor.entity.net;

import java.util.List;

/**
 * 医生圈首页：文章与会议（轮播）
 */
public class DocCommunity {
    private List<ArticleItem> articleList;
    private List<MeetingItem> lectureList;

    public List<ArticleItem> getArticleList() {
        return articleList;
    }

    public List<MeetingItem> getLectureList() {
        return lectureList;
    }
}
