/*
 * Reports each screen to the analytics agent as a page named by the runtime subclass's simple
 * name. The page starts on resume and ends on pause, so every subclass is tracked without extra
 * code.
 */
package com.renrenor.week.activity;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsActivity extends Activity
{
	 @Override
	    protected void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart(this.getClass().getSimpleName());
		 System.out.println("name+"+this.getClass().getSimpleName());
		 MobclickAgent.onResume(this);
	    }
	 
	    @Override
	    protected void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	    	MobclickAgent.onPause(this);
	    }
}
