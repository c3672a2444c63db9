/*
 * Holds five strings for one record with plain accessors and a toString that prints all of them in
 * declaration order. OtherGrabRecordBean keeps an instance of it in its bean field, and also
 * declares fields with the same five names itself. Nothing links the two copies, so they can
 * differ.
 */
package com.cyvano.qhdu.beans;

/**
 * 他人中奖的抽奖记录
 */
public class LuckDataBean {

    /**
     * buy_count stays text, so a caller wanting a number must parse it and handle null.
     */
    private String buy_count;
    private String luck_code;
    private String luck_time;
    private String luck_user_id;
    private String nickname;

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

    @Override
    public String toString() {
        return "LuckDataBean{" +
                "buy_count='" + buy_count + '\'' +
                ", luck_code='" + luck_code + '\'' +
                ", luck_time='" + luck_time + '\'' +
                ", luck_user_id='" + luck_user_id + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
