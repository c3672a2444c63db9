/*
 * Callback that receives the new total cart count as an int.
 */
package com.cyvano.qhdu.interfaces;

/**
 * 商品详情购物车 加减时要变化的总数量的接口
 */
public interface OnPrizeDetailsShopCarCountListener {
	public void setShopCarCount(int shopCarCount);
}
