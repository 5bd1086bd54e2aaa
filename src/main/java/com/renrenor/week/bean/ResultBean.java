package com.renrenor.week.bean;

/**
 * 只有结果的返回数据; data true means collected.
 */
public class ResultBean {
	/**
	 * A primitive, so a value never set reads as false, that is, not collected.
	 */
	private boolean data;

	public boolean isData() {
		return data;
	}

	public void setData(boolean data) {
		this.data = data;
	}
}
