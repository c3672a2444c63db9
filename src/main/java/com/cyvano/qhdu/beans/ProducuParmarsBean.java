/*
 * Holds one name/value pair of a product's parameters, read-only and kept as the strings received.
 */
package com.cyvano.qhdu.beans;

/**
 * 商品参数：一项名称和它的值
 */
public class ProducuParmarsBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
