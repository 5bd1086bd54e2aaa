/*
 * Response envelope whose data is one WeekBodyBean page of Week items.
 */
package com.renrenor.week.bean;

/**
 * 说课列表的返回数据
 */
public class WeekBean {
	private WeekBodyBean data;

	public WeekBodyBean getData() {
		return data;
	}

	public void setData(WeekBodyBean data) {
		this.data = data;
	}
}
