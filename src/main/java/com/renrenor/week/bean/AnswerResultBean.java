/*
 * Reply wrapper whose data field holds the single Answer saved.
 */
package com.renrenor.week.bean;

/**
 * 提交回答的返回数据
 */
public class AnswerResultBean {
	private Answer data;

	public Answer getData() {
		return data;
	}

	public void setData(Answer data) {
		this.data = data;
	}
}
