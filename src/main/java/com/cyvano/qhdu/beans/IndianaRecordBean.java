/*
 * One participation record: round number, goods, count against total, time and image. It is
 * Serializable, so it can be placed in an Intent or Bundle.
 */
package com.cyvano.qhdu.beans;

import java.io.Serializable;

/**
 * 夺宝记录的一条
 */
public class IndianaRecordBean implements Serializable {
    private String id;
    private String viebuy_id;
    private String then_number;//期号
    private String goods_name;
    /**
     * count and total_count are strings, so "5" of "100" must be parsed before any arithmetic.
     */
    private String count;//参与人次
    private String total_count;
    private String addtime;
    private String pic;

    public String getId() {
        return id;
    }

    public String getViebuy_id() {
        return viebuy_id;
    }

    public String getThen_number() {
        return then_number;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCount() {
        return count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getPic() {
        return pic;
    }
}
