/*
 * Declares one no-argument callback, shopCarCount, for implementers to react to.
 */
package com.cyvano.qhdu.ui.shopCarUI.playUI;

/**
 * 描述:购物车
 *
 */
public interface OnShopCarCountListener {
	public void shopCarCount();
}
