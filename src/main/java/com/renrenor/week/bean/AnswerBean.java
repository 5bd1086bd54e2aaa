/*
 * Reply wrapper whose data field holds one page of Answer items.
 */
package com.renrenor.week.bean;

/**
 * 回答列表的返回数据
 */
public class AnswerBean {
	private PageBean<Answer> data;

	public PageBean<Answer> getData() {
		return data;
	}

	public void setData(PageBean<Answer> data) {
		this.data = data;
	}
}
