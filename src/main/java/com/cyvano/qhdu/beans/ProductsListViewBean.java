/*
 * Holds one list item as nineteen String fields with plain getters and setters that store and
 * return values unchanged, null included. It has the same field names as SearchListViewBean apart
 * from status and proportion, and PrizeDetailsBean also carries all nineteen. No type relation
 * links the three classes, so a value reaches this bean from either of them only if each field is
 * copied separately.
 */
package com.cyvano.qhdu.beans;

public class ProductsListViewBean {

    /**
     * Equality is Object's identity comparison. id and goods_id are separate fields, and nothing
     * here requires them to match.
     */
    private String id;
    private String goods_id;
    /**
     * current_count and total_count are both strings, and nothing here keeps the first at or below
     * the second. Code that compares them has to parse them first: for example, "30" and "120"
     * become 30 and 120.
     */
    private String current_count;
    private String total_count;
    private String countdown;
    private String loopstatus;
    private String loopnum;
    private String begintime;
    private String endtime;
    private String addstatus;
    private String addnum;
    private String ordain_userid;
    private String addtime;
    /**
     * Kept as text, so a value such as "0012" keeps its leading zeros.
     */
    private String current_number;
    private String one_buy_money;
    private String renqi;
    private String goods_name;
    private String pic;
    /**
     * Declared last, but its accessors come first in the class; toString still prints it last,
     * after pic.
     */
    private String category_id;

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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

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

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getLoopstatus() {
        return loopstatus;
    }

    public void setLoopstatus(String loopstatus) {
        this.loopstatus = loopstatus;
    }

    public String getLoopnum() {
        return loopnum;
    }

    public void setLoopnum(String loopnum) {
        this.loopnum = loopnum;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAddstatus() {
        return addstatus;
    }

    public void setAddstatus(String addstatus) {
        this.addstatus = addstatus;
    }

    public String getAddnum() {
        return addnum;
    }

    public void setAddnum(String addnum) {
        this.addnum = addnum;
    }

    public String getOrdain_userid() {
        return ordain_userid;
    }

    public void setOrdain_userid(String ordain_userid) {
        this.ordain_userid = ordain_userid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCurrent_number() {
        return current_number;
    }

    public void setCurrent_number(String current_number) {
        this.current_number = current_number;
    }

    public String getOne_buy_money() {
        return one_buy_money;
    }

    public void setOne_buy_money(String one_buy_money) {
        this.one_buy_money = one_buy_money;
    }

    public String getRenqi() {
        return renqi;
    }

    public void setRenqi(String renqi) {
        this.renqi = renqi;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Prints all nineteen fields in declaration order. A field added to the class appears here only
     * once it is also appended by hand.
     */
    @Override
    public String toString() {
        return "ProductsListViewBean{" +
                "id='" + id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", current_count='" + current_count + '\'' +
                ", total_count='" + total_count + '\'' +
                ", countdown='" + countdown + '\'' +
                ", loopstatus='" + loopstatus + '\'' +
                ", loopnum='" + loopnum + '\'' +
                ", begintime='" + begintime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", addstatus='" + addstatus + '\'' +
                ", addnum='" + addnum + '\'' +
                ", ordain_userid='" + ordain_userid + '\'' +
                ", addtime='" + addtime + '\'' +
                ", current_number='" + current_number + '\'' +
                ", one_buy_money='" + one_buy_money + '\'' +
                ", renqi='" + renqi + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", pic='" + pic + '\'' +
                ", category_id='" + category_id + '\'' +
                '}';
    }
}
