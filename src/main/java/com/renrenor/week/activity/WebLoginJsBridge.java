/*
 * Methods called by the login page's JavaScript. They run off the main thread, so each one only
 * packs its arguments into a Message and posts it to the activity's handler, which does the UI
 * work. The what codes 1 to 5 must match the cases in WebLoginHandler.
 */
package com.renrenor.week.activity;

import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

class WebLoginJsBridge {
	final WebLoginActivity activity;

	WebLoginJsBridge(WebLoginActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void showMsg(String msg) {
		// Code 2 carries the page's login JSON under the "json" key.
		Message message = new Message();
		message.what = 2;
		Bundle bundle = new Bundle();
		bundle.putString("json", msg);
		message.setData(bundle);
		this.activity.handler.sendMessage(message);
	}

	@JavascriptInterface
	public void succeed(String loginjson, String json) {
		System.out.println("&&&&&&&&&&&&&&&" + json);
		Message message = new Message();
		message.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("json", json);
		bundle.putString("loginjson", loginjson);
		message.setData(bundle);
		this.activity.handler.sendMessage(message);
	}

	@JavascriptInterface
	public void loadding() {
		Message msg = new Message();
		msg.what = 3;
		this.activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void setTitle(String title) {
		// The title is stored directly and only the redraw is posted, so the handler shows
		// whatever title was set last.
		this.activity.title = title;
		Message msg = new Message();
		msg.what = 4;
		this.activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void setback() {
		Message msg = new Message();
		msg.what = 5;
		this.activity.handler.sendMessage(msg);
	}
}
