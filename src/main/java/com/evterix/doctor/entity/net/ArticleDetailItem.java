/*
 * Adds the detail-only data to the list article: the current user's favourite flag, the picture
 * list and the comment list. The lists are returned as received and may be null.
 */
package com.evterix.doctor.entity.net;

import java.util.List;

/**
 * 文章详情：内容、图片、评论，以及我是否点赞、收藏
 */
public class ArticleDetailItem extends ArticleItem {
    private String favoriteFlag;
    private List<Pic> picList;
    private List<CommentItem> comList;

    public String getFavoriteFlag() {
        return favoriteFlag;
    }

    /**
     * Of the fields declared here, this flag is the only one that can be changed after loading.
     */
    public void setFavoriteFlag(String favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public List<Pic> getPicList() {
        return picList;
    }

    public List<CommentItem> getComList() {
        return comList;
    }
}
