/*
 * Holds one withdrawal record; the status codes stay strings, so test them as "0", "1" or "2".
 */
package com.cyvano.qhdu.beans;

/**
 * 提现记录
 */
public class TXRecordBean {
    private String count;//提现金额
    private String status;//0审核中，1已到账，2未通过
    private String addtime;

    public String getCount() {
        return count;
    }

    public String getStatus() {
        return status;
    }

    public String getAddtime() {
        return addtime;
    }
}
