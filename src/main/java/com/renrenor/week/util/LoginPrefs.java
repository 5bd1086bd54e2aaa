/*
 * Process-wide singleton over a private SharedPreferences file that holds the account, the
 * password and the raw login response JSON. getLoginInfo parses that JSON into LoginInfo on every
 * call, and saveUserIcon edits data.userIcon inside it, so the stored JSON is the one record of
 * the user. Writes use commit, which blocks until written.
 */
package com.renrenor.week.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrenor.week.bean.LoginBean;
import com.renrenor.week.bean.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存登录信息：账号、密码和登录返回的 JSON
 */
public class LoginPrefs {

	private static final String PREFS_NAME = "loginInfo";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_LOGIN_JSON = "loginJson";

	private static LoginPrefs instance = null;
	private SharedPreferences prefs;

	private LoginPrefs(Context context) {
		// Uses the application context, so the singleton holds no activity.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two threads cannot both create the instance; the first caller's context is
	 * the one used.
	 */
	public synchronized static LoginPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new LoginPrefs(context);
		}
		return instance;
	}

	/**
	 * 保存登录信息
	 * @param username 账号
	 * @param password 密码
	 * @param loginJson the login response, whose "data" is the LoginInfo
	 */
	public void saveLogin(String username, String password, String loginJson) {
		prefs.edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password)
				.putString(KEY_LOGIN_JSON, loginJson).commit();
	}

	/**
	 * @return the user of the stored login JSON, or null when there is none
	 */
	public LoginInfo getLoginInfo() {
		// Null when nothing is saved or the JSON fails to parse, since JsonUtils returns null in
		// both cases.
		LoginBean bean = JsonUtils.fromJson(prefs.getString(KEY_LOGIN_JSON, null), LoginBean.class);
		if (bean == null) {
			return null;
		}
		return bean.getData();
	}

	public String getUsername() {
		// Returns an empty string rather than null when no login has been saved.
		return prefs.getString(KEY_USERNAME, "");
	}

	public String getPassword() {
		return prefs.getString(KEY_PASSWORD, "");
	}

	/**
	 * 更新头像：writes data.userIcon inside the stored login JSON
	 */
	public void saveUserIcon(String url) {
		String loginJson = prefs.getString(KEY_LOGIN_JSON, null);
		if (loginJson == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(loginJson);
			JSONObject data = json.optJSONObject("data");
			// Without a data object nothing is written, so the stored JSON stays unchanged.
			if (data != null) {
				data.put("userIcon", url);
				prefs.edit().putString(KEY_LOGIN_JSON, json.toString()).commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注销：清除保存的登录信息
	 */
	public void clear() {
		// Removes every key in this file, including the account and password.
		prefs.edit().clear().commit();
	}
}
