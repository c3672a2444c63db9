/*
 * Callback that takes one boolean argument when cart prices need updating.
 */
package com.cyvano.qhdu.interfaces;

/**
 * 更新购物车的价格
 */
public interface OnUpdateShopCarPriceListener {

	public void update(boolean b);
}
