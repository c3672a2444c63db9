/*
 * Holds fifteen String fields behind plain getters and setters that store and return values
 * unchanged, null included, with no validation or conversion. Every field starts null because only
 * the implicit no-argument constructor exists.
 */
package com.cyvano.qhdu.beans;

public class PastBean {
    private String id;
    private String viebuy_id;
    private String goods_id;
    /**
     * begintime and endtime are plain text, and nothing here checks that endtime comes after
     * begintime.
     */
    private String begintime;
    private String endtime;
    /**
     * Kept as a String, so a value such as "007" keeps its leading zeros, which parsing it to an
     * int would turn into 7.
     */
    private String current_num;
    private String luck_user_id;
    private String flag;
    private String luck_id;
    /**
     * userId and luck_user_id are separate fields; setting one never changes the other.
     */
    private String userId;
    private String pic;
    private String nickname;
    private String luck_code;
    private String buy_count;
    private String luck_time;

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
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

    /**
     * Prints fourteen fields; buy_count is left out, so a change to it alone never shows in this
     * output. A freshly built bean prints every field as name='null', from id='null' through
     * luck_time='null'.
     */
    @Override
    public String toString() {
        return "PastBean{" +
                "id='" + id + '\'' +
                ", viebuy_id='" + viebuy_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", begintime='" + begintime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", current_num='" + current_num + '\'' +
                ", luck_user_id='" + luck_user_id + '\'' +
                ", flag='" + flag + '\'' +
                ", luck_id='" + luck_id + '\'' +
                ", userId='" + userId + '\'' +
                ", pic='" + pic + '\'' +
                ", nickname='" + nickname + '\'' +
                ", luck_code='" + luck_code + '\'' +
                ", luck_time='" + luck_time + '\'' +
                '}';
    }
}
