/*
 * Holds one entry in the show-order list, read-only through getters and filled by name-based JSON
 * mapping. Unlike ShopDetailsBean, the images arrive already as an array, so no splitting is
 * needed.
 */
package com.cyvano.qhdu.beans;

/**
 * 晒单列表的一条
 */
public class ShowOrderBean {
    private String id;
    private String user_id;
    private String nickname;
    private String pic;
    private String title;
    private String content;
    private String goods_name;
    private String current_num;
    private String addtime;
    /**
     * Holds one element per image, in the order of the JSON array.
     */
    private String[] img_detail;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public String getAddtime() {
        return addtime;
    }

    public String[] getImg_detail() {
        return img_detail;
    }
}
