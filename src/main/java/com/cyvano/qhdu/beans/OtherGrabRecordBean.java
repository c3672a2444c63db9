/*
 * Holds one record as twenty-three strings plus a nested LuckDataBean, each with a getter and
 * setter, and a toString for logging. Five of the values exist twice: once as direct fields and
 * once inside the nested bean. Nothing keeps the two copies in step, so a caller must pick one
 * place to fill and read from that same place. No value is parsed, computed or validated.
 */
package com.cyvano.qhdu.beans;

/**
 * 他人抽奖记录bean   userId=xxx&page=xxx&size=xxx
 */
public class OtherGrabRecordBean {

    private String id;//抽奖记录ID
    private String viebuy_id;//抽奖商品信息ID

    private String goods_id;
    /**
     * count is independent of current_count and total_count, and this class never derives one from
     * the others.
     */
    private String count;
    private String pic;
    private String goods_name;
    private String user_id;
    private String addtime;
    private String vb_code;
    private String type;
    /**
     * paystatus and ispay are two unrelated strings here, and nothing checks that they agree.
     */
    private String paystatus;
    private String ispay;
    private String then_number;
    private String current_count;
    private String total_count;
    private String flag;
    private String luck_id;
    /**
     * progress is stored as given and is not computed from current_count and total_count. If a
     * caller updates those counts, progress keeps its old text until set again.
     */
    private String progress;

    /**
     * bean starts as null, so toString prints bean=null until setBean is called. Once set, its
     * text comes from LuckDataBean's own toString.
     */
    private LuckDataBean bean;
    /**
     * luck_user_id, nickname, luck_code, luck_time and buy_count repeat the five fields of
     * LuckDataBean. Setting them here does not touch bean, and setting bean does not fill them.
     */
    private String luck_user_id;
    private String nickname;
    private String luck_code;
    private String luck_time;
    private String buy_count;

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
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

    public String getLuck_user_id() {
        return luck_user_id;
    }

    public void setLuck_user_id(String luck_user_id) {
        this.luck_user_id = luck_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public LuckDataBean getBean() {
        return bean;
    }

    public void setBean(LuckDataBean bean) {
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

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Prints eighteen of the direct strings and the nested bean, but none of the five duplicated
     * fields. Values set only on this object in those fields never reach log output. Each string
     * is quoted, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "OtherGrabRecordBean{" +
                "id='" + id + '\'' +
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
                ", current_count='" + current_count + '\'' +
                ", total_count='" + total_count + '\'' +
                ", flag='" + flag + '\'' +
                ", luck_id='" + luck_id + '\'' +
                ", bean=" + bean +

                ", progress='" + progress + '\'' +
                '}';
    }
}
