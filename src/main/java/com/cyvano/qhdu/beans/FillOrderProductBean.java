/*
 * Read-only details of the product shown when filling an order: name, colour, brand, price, pickup
 * flag and image.
 */
package com.cyvano.qhdu.beans;

/**
 * 填写订单：兑换的商品
 */
public class FillOrderProductBean {
    private String name;
    private String color;
    private String brand;
    /**
     * Kept as a string, so callers must parse it before doing any arithmetic.
     */
    private String integral;//价格
    /**
     * Compared as text: only the string "1" marks pickup.
     */
    private String localflag;//1为可自提
    private String pic;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getBrand() {
        return brand;
    }

    public String getIntegral() {
        return integral;
    }

    public String getLocalflag() {
        return localflag;
    }

    public String getPic() {
        return pic;
    }
}
