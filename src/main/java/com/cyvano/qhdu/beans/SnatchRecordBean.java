/*
 * Holds one record as eighteen String fields with matching getters and setters, plus a toString
 * that quotes each field in declaration order. Prices, quantity and ids are all kept as text, so
 * arithmetic needs parsing first, and a missing value is null rather than zero. There is only the
 * default constructor and no validation, and no equals or hashCode, so instances compare by
 * identity.
 */
package com.cyvano.qhdu.beans;

public class SnatchRecordBean {
    private String cg_name;
    /**
     * allPrice, payPrice and onePrice are independent fields. Nothing here keeps allPrice equal to
     * onePrice times quantity, so any code relying on that relation has to compute or check it
     * itself.
     */
    private String  allPrice;
    private String  payPrice;
    private String  logistics_num;
    private String   orderNum;
    private String  onePrice;
    private String pic;
    private String use_gold;
    private String convert_id;
    private String id;
    private String addtime;
    private String paystatus;
    private String address_id;
    private String paytype;
    /**
     * Stored as a String. Integer.parseInt turns "3" into 3, but throws NumberFormatException for
     * null or for text such as "abc".
     */
    private String quantity;
    private String user_id;
    private String delivery;
    private String logistics;

    /**
     * Accessors from here down are pass-through. Each getter returns its field as last set, or
     * null if never set, and each setter overwrites its field without checks.
     */
    public String getCg_name() {
        return cg_name;
    }

    public void setCg_name(String cg_name) {
        this.cg_name = cg_name;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    /**
     * logistics_num and logistics are two separate fields; setting one leaves the other unchanged.
     */
    public String getLogistics_num() {
        return logistics_num;
    }

    public void setLogistics_num(String logistics_num) {
        this.logistics_num = logistics_num;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOnePrice() {
        return onePrice;
    }

    public void setOnePrice(String onePrice) {
        this.onePrice = onePrice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUse_gold() {
        return use_gold;
    }

    public void setUse_gold(String use_gold) {
        this.use_gold = use_gold;
    }

    public String getConvert_id() {
        return convert_id;
    }

    public void setConvert_id(String convert_id) {
        this.convert_id = convert_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    /**
     * Lists fields in declaration order, each wrapped in single quotes; for example, quantity "2"
     * appears as quantity='2'. A null field prints as 'null', so in this output it cannot be told
     * apart from the literal text "null".
     */
    @Override
    public String toString() {
        return "SnatchRecordBean{" +
                "cg_name='" + cg_name + '\'' +
                ", allPrice='" + allPrice + '\'' +
                ", payPrice='" + payPrice + '\'' +
                ", logistics_num='" + logistics_num + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", onePrice='" + onePrice + '\'' +
                ", pic='" + pic + '\'' +
                ", use_gold='" + use_gold + '\'' +
                ", convert_id='" + convert_id + '\'' +
                ", id='" + id + '\'' +
                ", addtime='" + addtime + '\'' +
                ", paystatus='" + paystatus + '\'' +
                ", address_id='" + address_id + '\'' +
                ", paytype='" + paytype + '\'' +
                ", quantity='" + quantity + '\'' +
                ", user_id='" + user_id + '\'' +
                ", delivery='" + delivery + '\'' +
                ", logistics='" + logistics + '\'' +
                '}';
    }
}
