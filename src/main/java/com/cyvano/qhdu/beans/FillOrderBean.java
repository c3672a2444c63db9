/*
 * Groups an address object, a product object and two strings into one holder with only accessors
 * and a toString. It never builds the nested objects itself, so getAddressBean and getProductBean
 * return null until their setters are called.
 */
package com.cyvano.qhdu.beans;

public class FillOrderBean {
    private FillOrderAddressBean addressBean;
    private String gold;
    private FillOrderProductBean productBean;
    /**
     * bendi is the only field that toString leaves out, so logged output never shows its value.
     */
    private String  bendi;

    public String getBendi() {
        return bendi;
    }

    public void setBendi(String bendi) {
        this.bendi = bendi;
    }

    public FillOrderAddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(FillOrderAddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public FillOrderProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(FillOrderProductBean productBean) {
        this.productBean = productBean;
    }

    @Override
    public String toString() {
        return "FillOrderBean{" +
                "addressBean=" + addressBean +
                ", gold='" + gold + '\'' +
                ", productBean=" + productBean +
                '}';
    }
}
