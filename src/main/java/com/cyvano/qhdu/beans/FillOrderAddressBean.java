package com.cyvano.qhdu.beans;

/**
 * 填写订单：用户的收货地址
 */
public class FillOrderAddressBean {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;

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
}
