/*
 * Holds five string values, each with a getter and setter and no other logic. Every field starts
 * as null and keeps whatever text a caller sets, with no parsing or validation.
 */
package com.cyvano.qhdu.beans;

public class CalculateBean {
    private String nickname;
    /**
     * current_number is kept as a String, not a number. A caller must parse it before any
     * arithmetic, and must handle null or non-numeric text itself.
     */
    private String current_number;
    private String id;
    private String filter_str;
    private String base_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCurrent_number() {
        return current_number;
    }

    public void setCurrent_number(String current_number) {
        this.current_number = current_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilter_str() {
        return filter_str;
    }

    public void setFilter_str(String filter_str) {
        this.filter_str = filter_str;
    }

    public String getBase_time() {
        return base_time;
    }

    public void setBase_time(String base_time) {
        this.base_time = base_time;
    }
}
