/*
 * Collects the form values for adding or editing an address: name, phone, street detail, one
 * combined province-city-district string, and a default flag.
 */
package com.cyvano.qhdu.beans;

/**
 * 新增、修改地址时填写的内容
 */
public class AddressDetailsBean {
    private String name;
    private String phone;
    private String details;//详细地址
    /**
     * All three area levels are held in one string here, unlike AddressBean, which keeps them
     * apart.
     */
    private String pca;//省市区
    /**
     * False unless setIsDefault sets it.
     */
    private boolean isDefault;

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

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
