/*
 * Sets up the about screen: the back view gets an AboutFinishListener for this activity, the title
 * reads 关于, the right-hand title text is hidden, and the version label shows "Version" joined
 * directly to the name DeviceUtil returns, with no space between.
 */
package com.renrenor.week.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrenor.util.common.DeviceUtil;

public class AboutActivity extends AnalyticsActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		
		/** Back **/
		View back = findViewById(R.id.title_back);
		back.setOnClickListener(new AboutFinishListener(this));
		
		// 标题
		TextView titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText("关于");
		
		View titleRightText = findViewById(R.id.title_right_text);
		titleRightText.setVisibility(View.GONE);
		
		TextView versionTextView = (TextView)findViewById(R.id.about_version);
		versionTextView.setText("Version" + DeviceUtil.getVersionName(this));
	}
	
}
