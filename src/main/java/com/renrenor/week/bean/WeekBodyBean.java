package com.renrenor.week.bean;

import java.util.ArrayList;

/**
 * 一页说课
 */
public class WeekBodyBean {
	private ArrayList<Week> data;
	private boolean hasMore;
	private int pageNo;

	public ArrayList<Week> getData() {
		return data;
	}

	public void setData(ArrayList<Week> data) {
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
