/*
 * One default address shared across the process, reached through getInstance and filled field by
 * field through setters. Every caller gets the same object, so a value written in one place is
 * seen everywhere until it is overwritten. Nothing here resets it.
 */
package com.cyvano.qhdu.beans;

/**
 * 确认地址：用户的默认收货地址，由ParseJsonUtils.parseDefalutAddressBean填入
 */
public class MakesureAddressBean {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static MakesureAddressBean bean;
    private String id;
    private String name;
    private String phone;
    private String areaName;//省市区
    private String address;//详细地址

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static MakesureAddressBean getInstance() {
        if (bean == null) bean = new MakesureAddressBean();
        return bean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
