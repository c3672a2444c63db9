/*
 * One winning notice for the home page, holding an id and the goods name, with getters and
 * setters.
 */
package com.cyvano.qhdu.beans;

/**
 * 首页中奖提示
 */
public class HomeWinPrizeBean {
    private String id;
    private String goods_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
