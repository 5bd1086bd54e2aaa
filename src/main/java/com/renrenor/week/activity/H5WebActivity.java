/*
 * Shows a web page through BaseWebActivity, titled from the "name" extra, with the right title
 * text and webBottomLayout hidden; onBack ends the screen after the base handling. setupViews
 * turns on JavaScript, DOM storage, file access, plugins, zoom and wide-viewport overview mode,
 * hides the scroll bars, then calls the base setup.
 */
package com.renrenor.week.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

public class H5WebActivity extends BaseWebActivity {
	
	private String webTitle;
	private TextView rightText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing extra leaves this null, which the title view shows as empty text.
		webTitle = getIntent().getStringExtra("name");
		
		View back = findViewById(R.id.title_back);
		back.setOnClickListener(this);
		
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(webTitle);
		
		rightText = (TextView) findViewById(R.id.title_right_text);
		rightText.setVisibility(View.GONE);
		
		webBottomLayout.setVisibility(View.GONE);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onBack() {
		super.onBack(); 
		finish();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void setupViews() {
		
		// These settings are made here because BaseWebActivity.onCreate calls setupViews before it
		// loads the page.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		//webView支持缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		//允许localStorage
		webView.getSettings().setDomStorageEnabled(true);

		webView.requestFocus();

		webView.getSettings().setUseWideViewPort(true);
		// Together with the wide viewport, overview mode starts the page zoomed out to fit its
		// width.
		webView.getSettings().setLoadWithOverviewMode(true);

		super.setupViews();

	}
	
}
