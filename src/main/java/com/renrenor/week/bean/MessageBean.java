/*
 * Message response whose data is a list of Answer entries.
 */
package com.renrenor.week.bean;

import java.util.ArrayList;

/**
 * 站内信的返回数据
 */
public class MessageBean {
	private ArrayList<Answer> data;

	public ArrayList<Answer> getData() {
		return data;
	}

	public void setData(ArrayList<Answer> data) {
		this.data = data;
	}
}
