/*
 * Adds the img_detali image array to the fields inherited from ShowOrderBean.
 */
package com.cyvano.qhdu.beans;

/**
 * 他人中心：晒单（与晒单列表的一条相同，图片字段名为 img_detali）
 */
public class OtherShowOrderBean extends ShowOrderBean {
    private String[] img_detali;

    public String[] getImg_detali() {
        return img_detali;
    }
}
