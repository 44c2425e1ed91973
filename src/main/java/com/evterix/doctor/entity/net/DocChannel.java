/*
 * Doctor channel data. It extends Doctor with the home-doctor and follow flags, counts of academic
 * articles, cases and lectures, and lists of articles and meetings. The nested Article type adds
 * nothing to ArticleItem and only types the two article lists. Lists are returned as received and
 * may be null.
 */
package com.evterix.doctor.entity.net;

import java.util.List;

/**
 * 医生频道：医生信息、学术与病例文章、会议，及我是否关注（userFollowFlag）
 */
public class DocChannel extends Doctor {
    private String isHomeDoc;
    private String userFollowFlag;
    private String acadNum;
    private String casedNum;
    private String lectureNum;
    private List<Article> acadList;
    private List<Article> caseList;
    private List<MeetingItem> meetList;

    public String getIsHomeDoc() {
        return isHomeDoc;
    }

    public String getUserFollowFlag() {
        return userFollowFlag;
    }

    public String getAcadNum() {
        return acadNum;
    }

    public String getCasedNum() {
        return casedNum;
    }

    public String getLectureNum() {
        return lectureNum;
    }

    public List<Article> getAcadList() {
        return acadList;
    }

    public List<Article> getCaseList() {
        return caseList;
    }

    public List<MeetingItem> getMeetList() {
        return meetList;
    }

    /**
     * 频道中的一篇文章
     */
    public static class Article extends ArticleItem {
    }
}
