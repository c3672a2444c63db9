/*
 * Holds the full detail of one show-order post: the poster, the post text, the product and round
 * it refers to, the buy count, and the round's luck_code and luck_time. Every value is a read-only
 * string except the image array. Field names must stay equal to the JSON keys, including
 * img_detali, because mapping is by name.
 */
package com.cyvano.qhdu.beans;

/**
 * 晒单详情
 */
public class ShowOrderDetailsBean {
    private String id;
    private String user_id;
    private String nickname;
    private String title;
    private String content;
    private String addtime;
    private String viebuy_id;
    private String goods_name;
    private String current_num;
    private String buy_count;
    private String luck_code;
    private String luck_time;
    private String[] img_detali;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getViebuy_id() {
        return viebuy_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public String getLuck_code() {
        return luck_code;
    }

    public String getLuck_time() {
        return luck_time;
    }

    public String[] getImg_detali() {
        return img_detali;
    }
}
