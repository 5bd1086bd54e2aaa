/*
 * Hosts a lesson's practice exercise in the WebView inherited from BaseWebActivity and handles
 * leaving it. onCreate reads the extras (name, lessonId, pricticeBean) and registers
 * PracticeJsBridge under "jsObj". The back key and the title back button both go through onBack.
 * onBack either finishes at once or updates the local practice record through DatabaseHelper and
 * asks for confirmation. setupViews applies the WebView settings and then defers to the base
 * setup.
 */
package com.renrenor.week.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.week.bean.PricticeBean;
import com.renrenor.week.database.DatabaseHelper;

public class PracticeActivity extends BaseWebActivity implements View.OnClickListener{
	private DatabaseHelper practiceManager;
	TextView titleText;
	PricticeBean practice;
	String name;
	int lessonId;
	AnimationDrawable bridgeLoadingAnimation;
	View bridgeProgressLayout;
	private ImageView bridgeLoadingImage;
	Handler handler = new PracticeHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		practiceManager = new DatabaseHelper(this);
		name = getIntent().getStringExtra("name");
		lessonId = getIntent().getIntExtra("lessonId", 0);
		practice = (PricticeBean) getIntent().getSerializableExtra("pricticeBean");
		findViewById(R.id.title_right_text).setVisibility(View.GONE);
		findViewById(R.id.title_back).setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(name);
		bridgeProgressLayout = findViewById(R.id.layout_progress);
		bridgeLoadingImage = (ImageView)findViewById(R.id.loading_iv);
		bridgeLoadingAnimation = (AnimationDrawable)bridgeLoadingImage.getBackground();
		// Interfaces added with addJavascriptInterface are visible to pages loaded afterwards, so
		// it is registered during creation.
		webView.addJavascriptInterface(new PracticeJsBridge(this), "jsObj");
	}
	
	
	@Override
	protected void onBack() {
		super.onBack();
		// With no practice data, or once pageLoaded from the base class is true, the screen closes
		// without touching the database.
		if(practice==null || pageLoaded){
			finish();
			return;
		}else{
			// A finished practice has its saved record for the lesson deleted; otherwise the
			// current state is saved before asking. The message depends on count versus index:
			// with 10 questions and index 7 it says unfinished, and with index 10 it says not
			// submitted.
			if(practice.getIsFinish()==1){
				practiceManager.deletePractice(lessonId);
				finish();
			}else{
				practiceManager.savePractice(practice);
				if(practice.getCount()>practice.getIndex()){
					confirmExit("您的练习还没有做完，确定要退出？");
				}else{
					confirmExit("您的练习还没有提交，确定要退出？");
				}
			}
		}
	}
	
	
	private void confirmExit(String msg) {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setType("voice");
		builder.setPositiveButton("退出练习", 
				new PracticeFinishClickListener(this));
		builder.setNegativeButton("继续答题", new PracticeDismissClickListener(this));
		builder.create().show();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is intercepted and consumed; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void setupViews() {
		webBottomLayout.setVisibility(View.GONE);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled (false);
		webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// The settings are applied before the base setup runs, so they are already in place for
		// whatever the base class does next.
		super.setupViews();
	}

}
