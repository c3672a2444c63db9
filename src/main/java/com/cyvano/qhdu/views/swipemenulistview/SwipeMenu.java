/*
 * Holds the ordered items of one row's menu. SwipeMenuListView lays them out left to right in this
 * order and reports a click by the item's index here.
 */
package com.cyvano.qhdu.views.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：从左到右的菜单项
 */
public class SwipeMenu {
	private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public SwipeMenuItem getMenuItem(int index) {
		return items.get(index);
	}

	/**
	 * Returns the list itself, so a caller that changes it changes the menu.
	 */
	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
