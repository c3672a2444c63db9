/*
 * Holds one product category: its id, display name and icon, as read-only strings matched to JSON
 * keys by name.
 */
package com.cyvano.qhdu.beans;

/**
 * 商品分类
 */
public class TotalClassificationBean {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
