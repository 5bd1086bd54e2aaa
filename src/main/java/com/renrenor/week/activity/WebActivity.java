/*
 * Web page screen for a lesson that can offer a "标为已学" action in the title bar. The action appears
 * only when the intent carries a non-zero lessonId and a lessonUserId different from the current
 * userId. Tapping it sends markFinish for that lesson. Leaving through onBack returns RESULT_OK
 * with the "mark" extra taken from isMarked, and landscape orientation hides the title and bottom
 * bars.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class WebActivity extends BaseWebActivity {
	TextView rightTitleText;
	/**
	 * Sent back as the "mark" result; nothing in this class sets it to true.
	 */
	boolean isMarked = false;
	private String title;
	private int lessonId;
	private String lessonUserId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("name");
		// 0, the default, means no lesson and keeps the mark action hidden.
		lessonId = getIntent().getIntExtra("lessonId",0);
		lessonUserId = getIntent().getStringExtra("lessonUserId");
		findViewById(R.id.title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText(title);
		rightTitleText = (TextView) findViewById(R.id.title_right_text);
		if(lessonId != 0) {
			if(!lessonUserId.equals(userId)) {
				rightTitleText.setVisibility(View.VISIBLE);
				rightTitleText.setText("标为已学");
				rightTitleText.setOnClickListener(this);
			}
		}
	}

	/**
	 * Shows the loading indicator only when the network check passes; on failure it dismisses it
	 * and sends nothing.
	 */
	private void loadLesson(int lessonId) {
		if (!super.checkNetwork(false)) {
			loadingHelper.dismiss();
			return;
		}
		loadingHelper.show();
		requestHelper.markFinish(lessonId,
				new LearnMarkCallback(this, this, lessonId));
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		// JavaScript and zoom controls are enabled after the base setup has run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
	}

	@Override
	protected void onBack() {
		super.onBack();
		Intent intent = new Intent();
		intent.putExtra("mark", isMarked);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any other orientation value leaves the bars as they are.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.title_layout).setVisibility(View.GONE);
			webBottomLayout.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
			webBottomLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		loadLesson(lessonId);
	}
}
