/*
 * Holds one record as twenty-two String fields that match the key list in the class Javadoc one
 * for one, with a plain getter and setter per field and a toString that prints them all. The
 * luck_* group, the address, ship and receiving times, and the logistics pair are plain fields
 * here: the bean sets no order among them and derives none from another. Counts such as
 * current_num, code_sum and buy_count stay text, so callers must parse before comparing, because
 * as Strings "10" sorts before "9". No equals or hashCode is defined, so instances compare by
 * identity.
 */
package com.cyvano.qhdu.beans;

/**
 * 我的夺宝
 */
public class SumDetailBean {


    /**
     * id : 1
     * viebuy_id : 1
     * goods_id : 1
     * begintime : 1
     * endtime : 1
     * current_num : 1
     * luck_user_id : 1
     * flag : 1
     * luck_id : 1
     * luck_qishu : 1
     * luck_number : 1
     * luck_time : 1
     * luck_code : 1
     * code_sum : 1
     * buy_count : 1
     * luckflag : 1
     * address_id : 1
     * address_time : 1
     * ship_time : 1
     * receiving_time : 1
     * logistics : 1
     * logistics_num : 1
     */

    private String id;
    /**
     * Like id, viebuy_id and goods_id are Strings, so equality checks need equals, and a null
     * value means the key was absent or never set.
     */
    private String viebuy_id;
    private String goods_id;
    /**
     * begintime and endtime are not parsed here, so the bean neither checks that endtime follows
     * begintime nor normalises their format; the text is kept exactly as it arrives.
     */
    private String begintime;
    private String endtime;
    private String current_num;
    private String luck_user_id;
    /**
     * flag and luckflag are two distinct fields; writing one leaves the other untouched.
     */
    private String flag;
    private String luck_id;
    private String luck_qishu;
    private String luck_number;
    private String luck_time;
    private String luck_code;
    /**
     * code_sum is not computed from luck_code, buy_count or any other field; it holds whatever
     * value was last set.
     */
    private String code_sum;
    private String buy_count;
    private String luckflag;
    private String address_id;
    /**
     * address_time, ship_time and receiving_time are independent. Nothing here requires them to be
     * filled in that order, or a later one to stay null while an earlier one is null.
     */
    private String address_time;
    private String ship_time;
    private String receiving_time;
    private String logistics;
    private String logistics_num;

    /**
     * Each accessor below reads or overwrites one field directly. A getter returns null until its
     * setter runs, and a setter accepts null or any text.
     */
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

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getLuck_user_id() {
        return luck_user_id;
    }

    public void setLuck_user_id(String luck_user_id) {
        this.luck_user_id = luck_user_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLuck_id() {
        return luck_id;
    }

    public void setLuck_id(String luck_id) {
        this.luck_id = luck_id;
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

    public String getLuck_time() {
        return luck_time;
    }

    public void setLuck_time(String luck_time) {
        this.luck_time = luck_time;
    }

    public String getLuck_code() {
        return luck_code;
    }

    public void setLuck_code(String luck_code) {
        this.luck_code = luck_code;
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

    /**
     * Prints every field in declaration order with values in single quotes; for example, id "7"
     * and a null flag give id='7' and flag='null'.
     */
    @Override
    public String toString() {
        return "SumDetailBean{" +
                "id='" + id + '\'' +
                ", viebuy_id='" + viebuy_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", begintime='" + begintime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", current_num='" + current_num + '\'' +
                ", luck_user_id='" + luck_user_id + '\'' +
                ", flag='" + flag + '\'' +
                ", luck_id='" + luck_id + '\'' +
                ", luck_qishu='" + luck_qishu + '\'' +
                ", luck_number='" + luck_number + '\'' +
                ", luck_time='" + luck_time + '\'' +
                ", luck_code='" + luck_code + '\'' +
                ", code_sum='" + code_sum + '\'' +
                ", buy_count='" + buy_count + '\'' +
                ", luckflag='" + luckflag + '\'' +
                ", address_id='" + address_id + '\'' +
                ", address_time='" + address_time + '\'' +
                ", ship_time='" + ship_time + '\'' +
                ", receiving_time='" + receiving_time + '\'' +
                ", logistics='" + logistics + '\'' +
                ", logistics_num='" + logistics_num + '\'' +
                '}';
    }
}
