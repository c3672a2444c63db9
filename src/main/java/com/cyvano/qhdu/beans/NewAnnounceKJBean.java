/*
 * Holds five string values with plain accessors and no other logic. NewAnnounceBean embeds one
 * through its bean field, so this class's toString text appears inside NewAnnounceBean's toString
 * output.
 */
package com.cyvano.qhdu.beans;

public class NewAnnounceKJBean {
    /**
     * id here is independent of NewAnnounceBean.id. Nothing in either class sets one from the
     * other, so a caller must not assume they match.
     */
    private String id;
    private String nickname;
    private String luck_code;
    private String luck_time;
    /**
     * buy_count stays text, so summing it across records requires parsing each value and handling
     * null first.
     */
    private String buy_count;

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
     * Prints all five fields in declaration order, for logging.
     */
    @Override
    public String toString() {
        return "NewAnnounceKJBean{" +
                "id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", luck_code='" + luck_code + '\'' +
                ", luck_time='" + luck_time + '\'' +
                ", buy_count='" + buy_count + '\'' +
                '}';
    }
}
