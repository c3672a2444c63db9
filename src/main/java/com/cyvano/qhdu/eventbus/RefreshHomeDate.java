package com.cyvano.qhdu.eventbus;

/**
 * 刷新首页数据的类
 */
public class RefreshHomeDate {

}
