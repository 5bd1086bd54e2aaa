/*
 * Wrapper whose data field holds a plain list of history strings.
 */
package com.renrenor.week.bean;

import java.util.ArrayList;

/**
 * 历史记录（搜索词、登录账号）
 */
public class HisBean {
	private ArrayList<String> data;

	public ArrayList<String> getData() {
		return data;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
	}
}
