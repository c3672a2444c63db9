/*
 * A single shared profile of the signed-in user, reached through getPersonalInfoBean and filled
 * through setters. The private constructor calls clear(), so every String starts as "" and the
 * message count as 0. Calling clear() again returns the profile to that empty state. Every holder
 * of the instance sees the change at once, because no copies are made.
 */
package com.cyvano.qhdu.beans;

/**
 * 个人信息：全局一份，由ParseJsonUtils.parsePersonalInfoJson填入，退出登录时clear()
 */
public class PersonalInfoBean {
    /**
     * Created on first access and kept from then on; clear() empties it, but the same object
     * remains.
     */
    private static PersonalInfoBean bean;
    private String id;
    private String username;
    private String nickname;
    private String mobile;
    private String pic;
    private String gold;//夺宝币
    /**
     * An int, unlike the other counts, which are strings.
     */
    private int sysmsgnum;//未读的系统通知
    private String aliccount;//支付宝账号
    private String realname;
    private String downcount;//邀请注册的好友数
    private String lowercount;//好友总消费
    private String backgold;//累计返佣

    /**
     * Private, so getPersonalInfoBean is the only way to obtain an instance.
     */
    private PersonalInfoBean() {
        clear();
    }

    /**
     * Creates the instance on the first call. Later calls return the same object, holding whatever
     * the setters last stored.
     */
    public static PersonalInfoBean getPersonalInfoBean() {
        if (bean == null) bean = new PersonalInfoBean();
        return bean;
    }

    /**
     * 清空个人信息
     */
    public void clear() {
        // Resets every field to an empty string, not null, so a field read after clear()
        // concatenates as nothing. For example, getGold() returns "" and getSysmsgnum() returns 0.
        id = "";
        username = "";
        nickname = "";
        mobile = "";
        pic = "";
        gold = "";
        sysmsgnum = 0;
        aliccount = "";
        realname = "";
        downcount = "";
        lowercount = "";
        backgold = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getSysmsgnum() {
        return sysmsgnum;
    }

    public void setSysmsgnum(int sysmsgnum) {
        this.sysmsgnum = sysmsgnum;
    }

    public String getAliccount() {
        return aliccount;
    }

    public void setAliccount(String aliccount) {
        this.aliccount = aliccount;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getDowncount() {
        return downcount;
    }

    public void setDowncount(String downcount) {
        this.downcount = downcount;
    }

    public String getLowercount() {
        return lowercount;
    }

    public void setLowercount(String lowercount) {
        this.lowercount = lowercount;
    }

    public String getBackgold() {
        return backgold;
    }

    public void setBackgold(String backgold) {
        this.backgold = backgold;
    }
}
