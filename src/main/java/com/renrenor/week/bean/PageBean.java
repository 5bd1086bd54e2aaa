/*
 * Generic page of a paged list: the items, whether the server has a further page, and this page's
 * number. WeekBodyBean extends it, and MyWeekBean's data is one.
 */
package com.renrenor.week.bean;

import java.util.ArrayList;

/**
 * 一页列表：数据、是否还有下一页、页码
 */
public class PageBean<T> {
	private ArrayList<T> data;
	private boolean hasMore;
	private int pageNo;

	public ArrayList<T> getData() {
		return data;
	}

	public void setData(ArrayList<T> data) {
		this.data = data;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
