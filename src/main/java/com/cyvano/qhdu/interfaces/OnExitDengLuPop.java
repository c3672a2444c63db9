package com.cyvano.qhdu.interfaces;

/**
 * 退出登录pop的接口
 */
public interface OnExitDengLuPop {

	/**
	 * 退出登录
	 */
	public void ExitDengLu();
}
