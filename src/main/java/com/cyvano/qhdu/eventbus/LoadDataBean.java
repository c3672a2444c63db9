package com.cyvano.qhdu.eventbus;

/**
 * 请求服务器获取新数据
 */
public class LoadDataBean {

}
