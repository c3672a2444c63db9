package com.cyvano.qhdu.ui.shopCarUI;

import com.cyvano.qhdu.beans.PersonalInfoBean;

public interface OnGoHomeListener {
	void goHome(boolean getOrPost);

	/**
	 * 显示二维码
	 * @param imgUri 二维码信息
	 */
	void showQRCode(String imgUri);

    /**
     * 显示中奖信息
     * @param winNumber 中奖号码
     * @param personalInfo 中奖人个人信息
     */
    void popuo(String winNumber, PersonalInfoBean personalInfo);
}
