/*
 * Holds one recharge record with read-only getters; the paytype and status codes stay strings, so
 * compare them as text such as "1", not as numbers.
 */
package com.cyvano.qhdu.beans;

/**
 * 充值记录
 */
public class RechargeRecordBean {
    private String money;
    private String paytype;//1支付宝，2微信，-1推广有奖
    private String lowername;
    private String status;//1未支付，-1已发放
    private String addtime;

    public String getMoney() {
        return money;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getLowername() {
        return lowername;
    }

    public String getStatus() {
        return status;
    }

    public String getAddtime() {
        return addtime;
    }
}
