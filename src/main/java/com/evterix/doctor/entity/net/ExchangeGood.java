/*
 * Serializable shop item: id, name, intro, credit cost, stock and image. Cost and stock are
 * strings, so any numeric use needs parsing. getUrl resolves the image path to a full URL, or null
 * when the path is blank.
 */
package com.evterix.doctor.entity.net;

import java.io.Serializable;

/**
 * 积分商城的商品：所需积分、库存、介绍和图片
 */
public class ExchangeGood implements Serializable {
    private String goodsId;
    private String goodsName;
    private String goodsIntro;
    private String goodsActCredit;
    private String goodsNum;
    private String url;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsIntro() {
        return goodsIntro;
    }

    public String getGoodsActCredit() {
        return goodsActCredit;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getUrl() {
        return ServerUrlHelper.getPic(url);
    }
}
