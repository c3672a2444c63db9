package com.tencent.open.t;

/** Stand-in for the QQ SDK (not the real one, which can't be had here): Tencent Weibo, named by LoginUI only as a field's type. */
public class Weibo {
}
