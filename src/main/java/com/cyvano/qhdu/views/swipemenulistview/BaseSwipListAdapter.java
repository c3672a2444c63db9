package com.cyvano.qhdu.views.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * SwipeMenuListView 的适配器：每一行由列表包上侧滑菜单
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {
}
