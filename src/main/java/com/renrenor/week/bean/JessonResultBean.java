package com.renrenor.week.bean;

/**
 * 用户信息的返回数据 (fetched with the jsessionId)
 */
public class JessonResultBean {
	private int result;
	private String message;
	private LoginInfo data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public LoginInfo getData() {
		return data;
	}

	public void setData(LoginInfo data) {
		this.data = data;
	}
}
