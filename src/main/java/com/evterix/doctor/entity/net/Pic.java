/*
 * Picture held either as a local path set by the app or as a server picUrl. The path is returned
 * as stored; the server value is resolved to a full URL.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 图片：本地路径（待上传）或服务器上的地址
 */
public class Pic implements Serializable {
    private String path;
    private String picUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPicUrl() {
        return ServerUrlHelper.getPic(picUrl);
    }

    /**
     * Same result as getPicUrl. The local path is never consulted.
     */
    public String getUrl() {
        return getPicUrl();
    }
}
