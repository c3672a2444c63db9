/*
 * One flash-sale item: name, points price, cash price, current count against stock, its time slot
 * and an image. All numbers are kept as strings. Most fields have getters and setters, but the
 * slot id and its begin and end times have setters only.
 */
package com.cyvano.qhdu.beans;

/**
 * 限时抢购的商品
 */
public class FlashSaleBean {
    private String id;
    private String name;
    private String integral;
    /**
     * current_count and stock are both strings, so comparing them, for example "30" against "100",
     * needs parsing first.
     */
    private String current_count;
    private String stock;
    private String price;
    private String buytime_id;
    private String begin_time;
    private String end_time;
    private String pic;
    /**
     * Compared as text, so any value other than "2", including null, counts as not sold out.
     */
    private String showflag;//2为已抢完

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

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(String current_count) {
        this.current_count = current_count;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBuytime_id(String buytime_id) {
        this.buytime_id = buytime_id;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShowflag() {
        return showflag;
    }

    public void setShowflag(String showflag) {
        this.showflag = showflag;
    }
}
