/*
 * Logged-in user, parsed from the data object of the login response; LoginPrefs rebuilds it from
 * the stored JSON on each read and rewrites its userIcon key when the avatar changes.
 */
package com.renrenor.week.bean;

/**
 * 登录用户。userType: 1 学生, 3 家长, other 老师; clientDomain is the avatar upload address.
 */
public class LoginInfo {
	private String id;
	private String jsessionId;
	private String trueName;
	private String userIcon;
	private int userType;
	private String userTypeName;
	private String typeName;
	private int userStatus;
	private int activeStatus;
	private int status;
	private String clientDomain;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJsessionId() {
		return jsessionId;
	}

	public void setJsessionId(String jsessionId) {
		this.jsessionId = jsessionId;
	}

	/**
	 * trueName, userType, the three status fields and clientDomain have getters only, so their
	 * values come from parsing the response, not from client code.
	 */
	public String getTrueName() {
		return trueName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public int getUserType() {
		return userType;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public int getActiveStatus() {
		return activeStatus;
	}

	public int getStatus() {
		return status;
	}

	public String getClientDomain() {
		return clientDomain;
	}

}
