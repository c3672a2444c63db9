/*
 * Wraps the order list from the server response. OrderEntity is one order row, which
 * HistoryOrderAdapter reads for display.
 */
package com.cyvano.qhdu.beans;

import java.util.List;

/**
 * 历史订单：mod=order返回的resultCode
 */
public class HistoryOrderBean {
    /**
     * Null when the response has no list; HistoryOrderAdapter then shows no rows.
     */
    private List<OrderEntity> list;

    public List<OrderEntity> getList() {
        return list;
    }

    public static class OrderEntity {
        private String id;
        private String order_num;//订单号
        private String goods_name;
        /**
         * Text, not a number, and shown as received.
         */
        private String money;//金额
        private String status;//0未支付，1已支付
        private String addtime;

        public String getId() {
            return id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
