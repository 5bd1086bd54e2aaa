package com.renrenor.week.bean;

/**
 * 评分的返回数据 (data is not read)
 */
public class RatingBean {
	/**
	 * Typed Object, so any value type fits here.
	 */
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
