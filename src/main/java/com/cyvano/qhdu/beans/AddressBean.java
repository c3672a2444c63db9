/*
 * Holds one saved delivery address as read-only fields, with province, city and district kept
 * apart from the street address. It has only getters, so values come from whatever fills the
 * fields directly.
 */
package com.cyvano.qhdu.beans;

/**
 * 收货地址列表的一条
 */
public class AddressBean {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * getFlag returns 0 when the field was never filled.
     */
    private int flag;//是否默认，1是

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public int getFlag() {
        return flag;
    }
}
