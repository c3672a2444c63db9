package com.cyvano.qhdu.utlis;

/**
 * 常量
 */
public class Constants {
    /** 最近使用的微信功能: 1 分享 */
    public static int useWXFunction = 0;
}
