/*
 * Holds one shopping-cart row as seventeen String fields plus one TextWatcher reference. Each is
 * read and written through a plain getter and setter that does no validation or conversion. The
 * key list in the class Javadoc matches the field names one for one, so a mapper that binds by
 * name can fill the bean. Numeric-looking values such as price or count stay text and must be
 * parsed by the caller. toString prints every String field but leaves out the watcher, and since
 * no equals or hashCode is defined, two beans compare by identity.
 */
package com.cyvano.qhdu.beans;

import android.text.TextWatcher;

/**
 * 购物车
 */
public class ShopCarBean {

    /**
     * price : 1
     * id : 1
     * viebuy_id : 1
     * goods_id : 1
     * count : 1
     * pic : 1
     * goods_name : 1
     * user_id : 1
     * addtime : 1
     * vb_code : 1
     * type : 1
     * paystatus : 1
     * ispay : 1
     * then_number : 1
     * category_id : 1
     * current_count : 1
     * total_count : 1
     */

    private String price;
    /**
     * Ids such as id, viebuy_id and goods_id are Strings like the other data fields, so compare
     * them with equals rather than ==, since two equal ids can be separate String objects.
     */
    private String id;
    private String viebuy_id;
    private String goods_id;
    private String count;
    private String pic;
    private String goods_name;
    private String user_id;
    private String addtime;
    private String vb_code;
    private String type;
    private String paystatus;
    private String ispay;
    private String then_number;
    private String category_id;
    private String current_count;
    private String total_count;
    /**
     * The only field that is not a String. TextWatcher is the Android callback interface for text
     * edits; this bean just stores whatever instance is set and never registers or invokes it, so
     * each cart row can carry its own watcher object.
     */
    private TextWatcher textWatcher;

    /**
     * Returns price as text exactly as it was set, for example "12.50", or null if the setter
     * never ran. Double.parseDouble on that result throws for null or for non-numeric text, so
     * callers must guard before doing arithmetic.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the stored watcher, which is null until setTextWatcher has been called on this
     * instance.
     */
    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Replaces the stored reference outright; the bean keeps no record of the previous watcher.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * current_count and total_count are kept apart from count. The bean applies no check that one
     * stays within another, so a caller that needs such a relation must test it after parsing.
     */
    public String getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(String current_count) {
        this.current_count = current_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getViebuy_id() {
        return viebuy_id;
    }

    public void setViebuy_id(String viebuy_id) {
        this.viebuy_id = viebuy_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getVb_code() {
        return vb_code;
    }

    public void setVb_code(String vb_code) {
        this.vb_code = vb_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getThen_number() {
        return then_number;
    }

    public void setThen_number(String then_number) {
        this.then_number = then_number;
    }

    /**
     * Builds a debug string with each String field in single quotes. For example, price "1" shows
     * as price='1', and a null field shows as price='null'. textWatcher is left out, so the output
     * does not depend on which listener is attached.
     */
    @Override
    public String toString() {
        return "ShopCarBean{" +
                "price='" + price + '\'' +
                ", id='" + id + '\'' +
                ", viebuy_id='" + viebuy_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", count='" + count + '\'' +
                ", pic='" + pic + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", addtime='" + addtime + '\'' +
                ", vb_code='" + vb_code + '\'' +
                ", type='" + type + '\'' +
                ", paystatus='" + paystatus + '\'' +
                ", ispay='" + ispay + '\'' +
                ", then_number='" + then_number + '\'' +
                ", category_id='" + category_id + '\'' +
                ", current_count='" + current_count + '\'' +
                ", total_count='" + total_count + '\'' +
                '}';
    }
}
