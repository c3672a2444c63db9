/*
 * Callbacks a host activity implements so its fragments can ask it to go home, show a QR code, or
 * open the invite popup.
 */
package com.cyvano.qhdu.ui.shopCarUI;

import com.cyvano.qhdu.beans.PersonalInfoBean;

public interface OnGoHomeListener {
	void goHome(boolean toSnatch);

	/**
	 * 显示二维码
	 * @param codeStr 二维码信息
	 */
	void showQRCode(String codeStr);

    /**
     * 弹出邀请好友的窗口
     * @param userid 用户id
     * @param bean 用户个人信息
     */
    void popuo(String userid, PersonalInfoBean bean);
}
