/*
 * Carries one flash-sale product's details. It is Serializable, so a whole instance can travel in
 * an Intent extra or Bundle between screens. Prices, stock and counts are kept as strings, except
 * the per-person limit, which is an int. The comma-separated image field is exposed only after
 * getImageDetailsArray splits it into an array.
 */
package com.cyvano.qhdu.beans;

import java.io.Serializable;

/**
 * 限时抢购的商品详情
 */
public class ShopDetailsBean implements Serializable {
    private String id;
    private String name;
    private String pic;
    private String integral;//现价
    private String price;//原价
    private String stock;//库存
    private String current_count;//已售
    /**
     * Unlike the other numeric fields this is an int, so callers compare it against a purchase
     * quantity without parsing.
     */
    private int one_count;//每人限购
    private String brand;
    private String color;
    private String place;
    private String buytime_id;
    private String addtime;
    private String isgo_on;
    private String status;//1可购买
    private String text_detail;
    private String img_detail;//图文详情的图片，逗号分隔

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(String current_count) {
        this.current_count = current_count;
    }

    public int getOne_count() {
        return one_count;
    }

    public void setOne_count(int one_count) {
        this.one_count = one_count;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setBuytime_id(String buytime_id) {
        this.buytime_id = buytime_id;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setIsgo_on(String isgo_on) {
        this.isgo_on = isgo_on;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText_detail(String text_detail) {
        this.text_detail = text_detail;
    }

    public void setImg_detail(String img_detail) {
        this.img_detail = img_detail;
    }

    /**
     * Splits img_detail at each comma, so "a.jpg,b.jpg" gives two entries. String.split drops
     * trailing empty pieces, so "a.jpg,b.jpg," also gives two. img_detail must be set before this
     * is called.
     */
    public String[] getImageDetailsArray() {
        return img_detail.split(",");
    }
}
