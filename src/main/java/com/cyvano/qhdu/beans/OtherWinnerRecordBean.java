/*
 * Holds one record as twenty-one strings, declared in three blank-line-separated groups, with
 * getters, setters and a toString and no nested objects or logic. Every value stays text, so times
 * and counts must be parsed by the caller before comparison or arithmetic. No field is derived
 * from another, and none has a default.
 */
package com.cyvano.qhdu.beans;

/**
 * 他人中奖记录   userId=xxx&page=xxx&size=xxx&flag=1
 */
public class OtherWinnerRecordBean {

    /**
     * This class has no field named flag or userId, unlike the other record beans. Only
     * luck_user_id identifies a user here.
     */
    private String id;//中奖记录ID
    private String luck_user_id;//中奖用户ID

    private String viebuy_id;//抽奖商品信息ID
    private String goods_id;
    private String current_num;
    private String luck_qishu;
    private String luck_number;
    private String luck_code;
    private String luck_time;
    /**
     * code_sum is stored as text and never checked against luck_code or buy_count. Any relation
     * between them is up to whatever sets it.
     */
    private String code_sum;
    private String buy_count;

    /**
     * luckflag is the only flag-like field in this class, and it is not tied to the flag field
     * that the other record beans declare.
     */
    private String luckflag;
    private String address_id;
    private String address_time;
    /**
     * address_time, ship_time and receiving_time are unrelated strings, so nothing stops a
     * later-stage time from holding an earlier value. Comparing them as text works only if every
     * value has the same fixed-width format, since "9" sorts after "10".
     */
    private String ship_time;
    private String receiving_time;
    private String logistics;
    private String logistics_num;
    private String goods_name;
    private String pic;
    private String total_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLuck_user_id() {
        return luck_user_id;
    }

    public void setLuck_user_id(String luck_user_id) {
        this.luck_user_id = luck_user_id;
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

    public String getLuck_qishu() {
        return luck_qishu;
    }

    public void setLuck_qishu(String luck_qishu) {
        this.luck_qishu = luck_qishu;
    }

    public String getLuck_number() {
        return luck_number;
    }

    public void setLuck_number(String luck_number) {
        this.luck_number = luck_number;
    }

    public String getLuck_code() {
        return luck_code;
    }

    public void setLuck_code(String luck_code) {
        this.luck_code = luck_code;
    }

    public String getLuck_time() {
        return luck_time;
    }

    public void setLuck_time(String luck_time) {
        this.luck_time = luck_time;
    }

    public String getCode_sum() {
        return code_sum;
    }

    public void setCode_sum(String code_sum) {
        this.code_sum = code_sum;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getLuckflag() {
        return luckflag;
    }

    public void setLuckflag(String luckflag) {
        this.luckflag = luckflag;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress_time() {
        return address_time;
    }

    public void setAddress_time(String address_time) {
        this.address_time = address_time;
    }

    public String getShip_time() {
        return ship_time;
    }

    public void setShip_time(String ship_time) {
        this.ship_time = ship_time;
    }

    public String getReceiving_time() {
        return receiving_time;
    }

    public void setReceiving_time(String receiving_time) {
        this.receiving_time = receiving_time;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getLogistics_num() {
        return logistics_num;
    }

    public void setLogistics_num(String logistics_num) {
        this.logistics_num = logistics_num;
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
     * current_num is declared fourth, but its accessors sit beside total_count's near the end.
     * Accessor order has no effect on behaviour.
     */
    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    /**
     * Prints all twenty-one fields, each in quotes. A null field therefore shows as 'null', the
     * same as a field holding the literal text null, for example id='null'.
     */
    @Override
    public String toString() {
        return "OtherWinnerRecordBean{" +
                "id='" + id + '\'' +
                ", luck_user_id='" + luck_user_id + '\'' +
                ", viebuy_id='" + viebuy_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", luck_qishu='" + luck_qishu + '\'' +
                ", luck_number='" + luck_number + '\'' +
                ", luck_code='" + luck_code + '\'' +
                ", luck_time='" + luck_time + '\'' +
                ", code_sum='" + code_sum + '\'' +
                ", buy_count='" + buy_count + '\'' +
                ", luckflag='" + luckflag + '\'' +
                ", address_id='" + address_id + '\'' +
                ", address_time='" + address_time + '\'' +
                ", ship_time='" + ship_time + '\'' +
                ", receiving_time='" + receiving_time + '\'' +
                ", logistics='" + logistics + '\'' +
                ", logistics_num='" + logistics_num + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", pic='" + pic + '\'' +
                ", current_num='" + current_num + '\'' +
                ", total_count='" + total_count + '\'' +
                '}';
    }
}
