/*
 * Holds one record as twelve strings and one nested NewAnnounceKJBean, all with plain accessors
 * and a toString. The nested bean is never created here, so getBean returns null until setBean is
 * called, and toString then prints bean=null without failing. No value is parsed or checked.
 */
package com.cyvano.qhdu.beans;

/**
 * 最新揭晓【抽奖】json
 */
public class NewAnnounceBean {
    private String id;//抽奖记录ID
    private String viebuy_id;

    private String goods_id;
    private String begintime;
    private String endtime;
    private String current_num;
    /**
     * luck_user_id lives on this object, while nickname, luck_code, luck_time and buy_count live
     * only in the nested bean. Showing a full result therefore needs both this object and getBean.
     */
    private String luck_user_id;
    private String flag;
    private  String luck_id;
    private String goods_name;
    private String pic;
    private NewAnnounceKJBean bean;
    /**
     * endtimes is a separate field from endtime, and setting one never changes the other. Callers
     * must read back the one they filled.
     */
    private String endtimes;

    public String getEndtimes() {
        return endtimes;
    }

    public void setEndtimes(String endtimes) {
        this.endtimes = endtimes;
    }

    public NewAnnounceKJBean getBean() {
        return bean;
    }

    public void setBean(NewAnnounceKJBean bean) {
        this.bean = bean;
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
     * String fields are printed in quotes and bean is not. bean is appended through its own
     * toString, so a set bean shows as a NewAnnounceKJBean{...} block nested inside this output.
     */
    @Override
    public String toString() {
        return "NewAnnounceBean{" +
                "id='" + id + '\'' +
                ", viebuy_id='" + viebuy_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", begintime='" + begintime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", current_num='" + current_num + '\'' +
                ", luck_user_id='" + luck_user_id + '\'' +
                ", flag='" + flag + '\'' +
                ", luck_id='" + luck_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", pic='" + pic + '\'' +
                ", endtimes='" + endtimes + '\'' +
                ", bean=" + bean +
                '}';
    }
}
