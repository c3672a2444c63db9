package com.cyvano.qhdu.beans;

/**
 * 中奖详情的旧版本：WinningRecordDetails只声明它，数据用的是WinnerDetailNewBean
 */
public class WinnerDetailBean {
}
