/*
 * Serializable community article with its author, type, time and the counts shown in lists. Most
 * fields are read-only strings. Only the like count, like flag and comment count have setters, so
 * those three can be updated in place on an existing object. The author photo is resolved to a
 * full URL through ServerUrlHelper.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 医生圈文章：作者、标题、内容、类型（1 学术，2 病例）、阅读/点赞/评论/分享数
 */
public class ArticleItem implements Serializable {
    private String articleId;
    private String articleTitle;
    private String articleContent;
    private String articleTime;
    private String articleType;
    private String articleUserId;
    private String docId;
    private String docName;
    private String docPic;
    private String depart;
    private String hospital;
    private String title;
    /**
     * Counts are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String readNum;
    private String okNum;
    private String okFlag;
    private String commentNum;
    private String shareNum;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleUserId() {
        return articleUserId;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocPic() {
        // Returns null for a null or blank path, so image loading must cope with null.
        return ServerUrlHelper.getPic(docPic);
    }

    public String getDepart() {
        return depart;
    }

    public String getHospital() {
        return hospital;
    }

    public String getTitle() {
        return title;
    }

    public String getReadNum() {
        return readNum;
    }

    public String getOkNum() {
        return okNum;
    }

    public void setOkNum(String okNum) {
        this.okNum = okNum;
    }

    public String getOkFlag() {
        return okFlag;
    }

    public void setOkFlag(String okFlag) {
        this.okFlag = okFlag;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getShareNum() {
        return shareNum;
    }
}
