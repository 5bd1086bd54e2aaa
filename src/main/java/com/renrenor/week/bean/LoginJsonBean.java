/*
 * Parameters for the web login: credentials, app id, device type and version number. appId and
 * deviceType have setters but no getters, so here they are only written, for serialization into
 * the request.
 */
package com.renrenor.week.bean;

/**
 * 网页登录的参数
 */
public class LoginJsonBean {
	private String userName;
	private String password;
	private int appId;
	private int deviceType;
	private int versionNum;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(int versionNum) {
		this.versionNum = versionNum;
	}
}
