package com.evterix.doctor.entity.net;

import java.io.Serializable;
import java.util.List;

/**
 * 文章详情：内容、图片、评论，以及我是否点赞、收藏
 */
public class ArticleDetailItem implements Serializable {
    private String articleId;
    private String articleTitle;
    private String articleContent;
    private String articleTime;
    private String docName;
    private String docPic;
    private String readNum;
    private String okNum;
    private String okFlag;
    private String favoriteFlag;
    private String commentNum;
    private List<Pic> picList;
    private List<CommentItem> comList;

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

    public String getDocName() {
        return docName;
    }

    public String getDocPic() {
        return ServerUrlHelper.getPic(docPic);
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

    public String getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(String favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<Pic> getPicList() {
        return picList;
    }

    public List<CommentItem> getComList() {
        return comList;
    }
}
