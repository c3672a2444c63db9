/*
 * Carries twenty-two string fields for one item and can be passed between Android components as a
 * Parcelable. Callers fill it through setters. writeToParcel flattens every field into a Parcel,
 * and CREATOR.createFromParcel builds a fresh instance by reading the strings back. The Parcel
 * holds only values with no field names, so the matching order of those two methods is the whole
 * format. Declaration order and toString order are free to differ. No value is converted to a
 * number here: counts, times and amounts all stay text.
 */
package com.cyvano.qhdu.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页gv商品
 */
public class HomeGridViewBean implements Parcelable{

    /**
     * Every counter, time and amount here is a String, so comparing two of them as text gives
     * dictionary order, for example "9" sorts after "10". Parse them before sorting or arithmetic,
     * and expect null for any value never set.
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
    private String current_number;
    private String one_buy_money;
    private String renqi;
    private String category_id;
    private String catname;
    private String id;//首页信息ID
    private String goods_name;
    private String pic;
    private String price;
    private String text_detail;
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getText_detail() {
        return text_detail;
    }

    public void setText_detail(String text_detail) {
        this.text_detail = text_detail;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    /**
     * Prints id and the descriptive fields first and the counters after, an order unlike both the
     * declarations and the parcel. Changing it affects only log text. A null field prints inside
     * quotes as 'null', which looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "HomeGridViewBean{" +
                "id='" + id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", pic='" + pic + '\'' +
                ", price='" + price + '\'' +
                ", text_detail='" + text_detail + '\'' +
                ", addtime='" + addtime + '\'' +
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
                ", current_number='" + current_number + '\'' +
                ", one_buy_money='" + one_buy_money + '\'' +
                ", renqi='" + renqi + '\'' +
                ", category_id='" + category_id + '\'' +
                ", catname='" + catname + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor; every value is a plain string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel format. createFromParcel reads the same twenty-two strings in
     * the same sequence. Adding, removing or reordering a line here needs the same change there, or
     * every later value lands in the wrong field. Null fields are fine, since writeString accepts
     * null and readString gives it back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is never consulted, so the same sequence is written whether the object is
        // parcelled as a return value or as an argument.
        dest.writeString(current_count);
        dest.writeString(total_count);
        dest.writeString(countdown);
        dest.writeString(loopstatus);
        dest.writeString(loopnum);
        dest.writeString(begintime);
        dest.writeString(endtime);
        dest.writeString(status);
        dest.writeString(addstatus);
        dest.writeString(addnum);
        dest.writeString(ordain_userid);
        dest.writeString(current_number);
        dest.writeString(one_buy_money);
        dest.writeString(renqi);
        dest.writeString(category_id);
        dest.writeString(catname);
        // id goes out seventeenth, after catname, not first as in toString. createFromParcel also
        // reads it seventeenth, and that match is what keeps the round trip exact.
        dest.writeString(id);
        dest.writeString(goods_name);
        dest.writeString(pic);
        dest.writeString(price);
        dest.writeString(text_detail);
        // addtime is written last, so the parcel position ends right after this object's
        // twenty-second string. Whatever is written to the same parcel next starts from there.
        dest.writeString(addtime);
    }
    //实现Parcelable接口的CREATOR
    public static final Parcelable.Creator<HomeGridViewBean> CREATOR = new Parcelable.Creator<HomeGridViewBean>() {
        @Override
        public HomeGridViewBean createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and assigns the private fields directly,
            // which the nested anonymous class is allowed to do. The setters are bypassed.
            HomeGridViewBean info = new HomeGridViewBean();
            // Each readString takes the next string from the current parcel position. This first
            // read yields current_count only because writeToParcel wrote current_count first.
            // Swapping two lines here, say countdown and loopstatus, silently exchanges their
            // values.
            info.current_count = source.readString();
            info.total_count = source.readString();
            info.countdown = source.readString();
            info.loopstatus = source.readString();
            info.loopnum = source.readString();
            info.begintime = source.readString();
            info.endtime = source.readString();
            info.status = source.readString();
            info.addstatus = source.readString();
            info.addnum = source.readString();
            info.ordain_userid = source.readString();
            info.current_number = source.readString();
            info.one_buy_money = source.readString();
            info.renqi = source.readString();
            info.category_id = source.readString();
            info.catname = source.readString();
            info.id = source.readString();
            info.goods_name = source.readString();
            info.pic = source.readString();
            info.price = source.readString();
            info.text_detail = source.readString();
            info.addtime = source.readString();

            return info;
        }

        @Override
        public HomeGridViewBean[] newArray(int size) {
            return new HomeGridViewBean[size];
        }
    };
}
