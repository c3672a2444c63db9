package com.cyvano.qhdu.beans;

/**
 * 填写订单：用户的收货地址（与收货地址列表的一条同一结构）
 */
public class FillOrderAddressBean extends AddressBean {
}
