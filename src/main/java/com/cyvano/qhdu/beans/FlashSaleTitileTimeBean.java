/*
 * One flash-sale time slot: id, begin and end times, a flag string and an image. All are plain
 * strings with getters and setters. Nothing here orders or checks the times, so comparing them is
 * left to callers.
 */
package com.cyvano.qhdu.beans;

/**
 * 限时抢购的时间段
 */
public class FlashSaleTitileTimeBean {
    private String id;
    private String begin_time;
    private String end_time;
    private String flag;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
