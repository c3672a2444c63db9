package com.cyvano.qhdu.interfaces;

/**
 * 重新加载数据
 */
public interface RefreshNewData {
	/**
	 * 刷新首页各fragment数据
	 */
	public void refreshData();
}
