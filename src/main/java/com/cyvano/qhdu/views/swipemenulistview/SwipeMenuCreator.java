/*
 * A callback that fills an empty SwipeMenu with items. It is called once for each new row view.
 */
package com.cyvano.qhdu.views.swipemenulistview;

/**
 * 为每一行创建侧滑菜单的菜单项
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
