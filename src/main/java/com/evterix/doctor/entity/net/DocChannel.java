package com.evterix.doctor.entity.net;

import java.util.List;

/**
 * 医生频道：医生信息、学术与病例文章、会议，及我是否关注（userFollowFlag）
 */
public class DocChannel {
    private String docId;
    private String docName;
    private String docPic;
    private String depart;
    private String hospital;
    private String title;
    private String goods;
    private String docStatus;
    private String isHomeDoc;
    private String userFollowFlag;
    private String acadNum;
    private String casedNum;
    private String lectureNum;
    private List<Article> acadList;
    private List<Article> caseList;
    private List<MeetingItem> meetList;

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocPic() {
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

    public String getGoods() {
        return goods;
    }

    public String getDocStatus() {
        return docStatus;
    }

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
    public static class Article {
        private String articleId, articleTitle, articleContent, articleTime, readNum, okNum, okFlag;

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
    }
}
