/*
 * Methods marked for calls from web page JavaScript in the practice screen. Such calls do not run
 * on the UI thread, so the methods that touch views only post message codes 1, 2 or 3 to the
 * activity's handler. send parses the posted JSON into the activity's practice record.
 */
package com.renrenor.week.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.LoginBean;
import com.renrenor.week.bean.PricticeBean;
import com.renrenor.week.util.JsonUtils;

class PracticeJsBridge
{
	PracticeJsBridge(PracticeActivity parent)
	{
		activity=parent;
	}

	@JavascriptInterface
	public void send(String msg)
	{
		System.out.println("******************"+msg);
		activity.practice=JsonUtils.fromJson(msg,PricticeBean.class);
		// The lesson id is copied onto the record only when parsing produced one, so a null result
		// leaves practice null.
		if (activity.practice!=null)
		{
			activity.practice.setLessonId(activity.lessonId);
		}
	}

	@JavascriptInterface
	public void showMsg(String msg)
	{
		System.out.println("******************"+msg);
		LoginBean jsonBean=JsonUtils.fromJson(msg,LoginBean.class);
		ToastUtil.show(activity,jsonBean.getMessage());
	}

	@JavascriptInterface
	public void loadding()
	{
		System.out.println("ffffffffff");
		Message msg=new Message();
		msg.what=2;
		activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void closeLoadding()
	{
		System.out.println("ffffffffff");
		Message msg=new Message();
		msg.what=3;
		activity.handler.sendMessage(msg);
	}

	@JavascriptInterface
	public void close()
	{
		System.out.println("+++++++++++++++");
		activity.onBack();
	}

	@JavascriptInterface
	public void setTitle(String name)
	{
		System.out.println("+++++++++++++++"+name);
		// name is written before the message is sent, so the handler reads the new title when it
		// runs case 1.
		activity.name=name;
		Message msg=new Message();
		msg.what=1;
		activity.handler.sendMessage(msg);
	}

	final PracticeActivity activity;
}
