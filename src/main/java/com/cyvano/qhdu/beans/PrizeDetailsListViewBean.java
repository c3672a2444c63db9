/*
 * Holds one participation record from a product's current round, read only through getters. With
 * no setters or constructor, values can arrive only by reflection-based JSON mapping such as Gson,
 * so each field name must match its JSON key exactly.
 */
package com.cyvano.qhdu.beans;

/**
 * 商品详情：本期参与记录
 */
public class PrizeDetailsListViewBean {
    private String user_id;
    private String nickname;
    private String pic;
    /**
     * count is a String like every other field here, so callers parse it themselves.
     */
    private String count;
    private String addtime;
    private String com_time;
    private String ip;
    private String buy_address;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getCount() {
        return count;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getCom_time() {
        return com_time;
    }

    public String getIp() {
        return ip;
    }

    public String getBuy_address() {
        return buy_address;
    }
}
