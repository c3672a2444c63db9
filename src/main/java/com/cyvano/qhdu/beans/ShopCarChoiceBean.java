/*
 * Carries a chosen cart entry as three String fields (viebuy_id, then_number, num) and an int
 * position, each exposed through a plain getter and setter with no checks.
 */
package com.cyvano.qhdu.beans;

/**
 * 购物车
 */
public class ShopCarChoiceBean {

    private String viebuy_id;
    private String then_number;
    private String num;
    /**
     * An int, so it reads 0 until set; that default cannot be told apart from a real position of
     * 0.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getViebuy_id() {
        return viebuy_id;
    }

    public void setViebuy_id(String viebuy_id) {
        this.viebuy_id = viebuy_id;
    }

    public String getThen_number() {
        return then_number;
    }

    public void setThen_number(String then_number) {
        this.then_number = then_number;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
