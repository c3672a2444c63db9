/*
 * Event object carrying a list of HomeGridViewBean items, set by the constructor and read through
 * getList.
 */
package com.cyvano.qhdu.eventbus;

import com.cyvano.qhdu.beans.HomeGridViewBean;

import java.util.List;

/**
 * 排序的bean
 *
 */
public class SortData {
	List<HomeGridViewBean> list;
	
	public List<HomeGridViewBean> getList() {
		return list;
	}

	public SortData(List<HomeGridViewBean> list){
		this.list = list;
	}
}
