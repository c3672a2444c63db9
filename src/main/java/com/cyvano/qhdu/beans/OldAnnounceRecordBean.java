/*
 * Holds fifteen string fields for one record, each with a getter and setter, with no nested
 * objects and no toString. It shares ten field names with NewAnnounceBean. Where that class keeps
 * nickname, luck_code, luck_time and buy_count in a nested bean, this class declares them
 * directly, so a caller reads them straight from this object.
 */
package com.cyvano.qhdu.beans;

/**
 * 最新揭晓【已经结束】json
 */
public class OldAnnounceRecordBean {
    private String id;//抽奖记录ID
    private String viebuy_id;

    private String goods_id;
    private String begintime;
    private String endtime;
    private String current_num;
    private String luck_user_id;
    private String flag;
    private  String luck_id;

    /**
     * userId is separate from luck_user_id, and setting one leaves the other unchanged. Its
     * camel-case name, unlike the snake-case fields around it, must be kept exactly as is by
     * anything that maps names onto fields.
     */
    private String userId;
    private String pic;
    private String nickname;
    private String luck_code;
    private String luck_time;
    /**
     * buy_count, like every other field, stays text with no default, so it is null until set.
     */
    private String buy_count;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }
}
