/*
 * Holds one detailed item record: mostly String fields with plain getters and setters, one int
 * counter and a String array of photos. Two members do more than store a value: getImg_detail
 * splits its stored comma-separated text into an array on every call, and ucount reads 0 rather
 * than null before it is set because it is primitive. The class implements Serializable, and its
 * fields are all Strings, a String array or an int. toString prints only a subset of the fields.
 */
package com.cyvano.qhdu.beans;

import java.io.Serializable;
import java.util.Arrays;

public class PrizeDetailsBean implements Serializable {

    private String id;
    private String goods_id;
    /**
     * Both counts are strings, and no check here keeps current_count at or below total_count.
     */
    private String current_count;
    private String total_count;
    private String countdown;
    private String loopstatus;
    private String loopnum;
    private String begintime;
    private String endtime;
    private String status;
    private String addstatus;
    private String addnum;
    private String ordain_userid;
    private String addtime;
    private String current_number;
    private String one_buy_money;
    private String renqi;
    private String goods_name;
    private String text_detail;
    private String pic;
    private String flag;
    private String luck_user_id;
    private String luck_code;
    private String luck_time;
    private String buy_count;
    private String nickname;
    private String upic;
    private String img_detail;
    private String category_id;
    /**
     * The only primitive field; it reads 0 until set, so an unset count cannot be told apart from
     * a real zero, while the String fields read null.
     */
    private int ucount;



    /**
     * None of these four fields is printed by toString.
     */
    private String current_num;
    private String now_qishu;
    private String buy_address;
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buy_address) {
        this.buy_address = buy_address;
    }

    /**
     * current_num and current_number are two separate fields; setting one leaves the other
     * untouched.
     */
    public String getCurrent_num() {
        return current_num;
    }

    public String getNow_qishu() {
        return now_qishu;
    }

    public void setNow_qishu(String now_qishu) {
        this.now_qishu = now_qishu;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public int getUcount() {
        return ucount;
    }

    public void setUcount(int ucount) {
        this.ucount = ucount;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * Stores the raw comma-separated text; no getter returns it unchanged, because getImg_detail
     * hands it back already split.
     */
    public void setImg_detail(String img_detail) {
        this.img_detail = img_detail;
    }

    /**
     * Splits on commas at each call and returns a new array, so a caller can change that array
     * without affecting the stored text. String.split drops trailing empty pieces: "a.jpg,b.jpg,"
     * gives two elements, "a.jpg,,b.jpg" gives three with an empty middle one, and "" gives one
     * empty element. img_detail must be set first, since split is called on the field directly.
     */
    public String[] getImg_detail() {
        return img_detail.split(",");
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getText_detail() {
        return text_detail;
    }

    public void setText_detail(String text_detail) {
        this.text_detail = text_detail;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLuck_user_id() {
        return luck_user_id;
    }

    public void setLuck_user_id(String luck_user_id) {
        this.luck_user_id = luck_user_id;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUpic() {
        return upic;
    }

    public void setUpic(String upic) {
        this.upic = upic;
    }

    /**
     * Returns the very array the setter stored, with no copy made, so element changes a caller
     * makes show up in this bean.
     */
    public String[] getPhotos() {
        return photos;
    }

    /**
     * Keeps the passed array reference as it is. photos and img_detail are independent, and
     * nothing here fills one from the other.
     */
    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    private String[] photos;


    /**
     * Prints twenty-seven String fields in quotes, then photos through Arrays.toString, which
     * gives null for an unset array and [a, b] for {"a","b"}. img_detail, category_id, ucount,
     * current_num, now_qishu, buy_address and ip are not included, so two beans that differ only
     * in those give identical text.
     */
    @Override
    public String toString() {
        return "PrizeDetailsBean{" +
                "id='" + id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", current_count='" + current_count + '\'' +
                ", total_count='" + total_count + '\'' +
                ", countdown='" + countdown + '\'' +
                ", loopstatus='" + loopstatus + '\'' +
                ", loopnum='" + loopnum + '\'' +
                ", begintime='" + begintime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", status='" + status + '\'' +
                ", addstatus='" + addstatus + '\'' +
                ", addnum='" + addnum + '\'' +
                ", ordain_userid='" + ordain_userid + '\'' +
                ", addtime='" + addtime + '\'' +
                ", current_number='" + current_number + '\'' +
                ", one_buy_money='" + one_buy_money + '\'' +
                ", renqi='" + renqi + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", text_detail='" + text_detail + '\'' +
                ", pic='" + pic + '\'' +
                ", flag='" + flag + '\'' +
                ", luck_user_id='" + luck_user_id + '\'' +
                ", luck_code='" + luck_code + '\'' +
                ", luck_time='" + luck_time + '\'' +
                ", buy_count='" + buy_count + '\'' +
                ", nickname='" + nickname + '\'' +
                ", upic='" + upic + '\'' +
                ", photos=" + Arrays.toString(photos) +
                '}';
    }

}
