/*
 * Shows a web page in a ProgressWebView. The URL comes from the launching intent's "url" extra,
 * and a bottom bar of back, forward, refresh and home buttons and a tap-to-reload failure view
 * drive the page. Subclasses customise it through setupViews, which runs after the views are found
 * but before the page loads, and through onBack and onRightClick. The back key and the title bar
 * ids in onClick route to those two methods. The WebView's own onPause and onResume are called by
 * reflection in step with the activity, and the view is stopped and destroyed in onDestroy.
 */
package com.renrenor.week.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ZoomButtonsController;

import com.renrenor.util.view.ProgressWebView;
import com.renrenor.week.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseWebActivity extends NetworkActivity implements View.OnClickListener {

	protected ProgressWebView webView;
	private View resultLayout;
	// 底部工具布局
	protected View webBottomLayout;
	// 加载进度父布局
	protected View progressLayout;
	// 刷新父布局
	View failureLayout;
	// 加载进度动画
	protected ImageView loadingImage;
	protected AnimationDrawable loadingAnimation;

	private ImageView retreatButton, advanceButton, refreshButton, homeButton;

	protected boolean pageLoaded = false;

	/**
	 * Start URL from the intent; the home button returns to it.
	 */
	private String url;
	/**
	 * Set only after the WebView's onPause was actually invoked, so onResume resumes only a view
	 * that was paused.
	 */
	private boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		url = this.getIntent().getStringExtra("url");
		enableHardwareAcceleration();
		System.out.println("---------------" + url);
		retreatButton = (ImageView) findViewById(R.id.webview_retreat);
		advanceButton = (ImageView) findViewById(R.id.webview_advance);
		refreshButton = (ImageView) findViewById(R.id.webview_refresh);
		homeButton = (ImageView) findViewById(R.id.webview_home);
		failureLayout = findViewById(R.id.layout_web_failure);

		webBottomLayout = findViewById(R.id.webview_bottom_ly);
		retreatButton.setOnClickListener(this);
		advanceButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		resultLayout = findViewById(R.id.result_webLy);
		webView = (ProgressWebView) findViewById(R.id.webView1);

		progressLayout = findViewById(R.id.layout_progress);
		loadingImage = (ImageView) findViewById(R.id.loading_iv);
		// The loading image's background must be an AnimationDrawable in the layout, or this cast
		// throws.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		failureLayout.setOnClickListener(this);

		// Runs before the WebViewClient is set and the URL is loaded, so subclass setup is in
		// place before any page callbacks.
		setupViews();

		setZoomControlGone(webView);
		resultLayout.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new WebPageClient(this));
		webView.loadUrl(url);
	}

	@SuppressWarnings("deprecation")
	private void enableHardwareAcceleration() {
		// Build.VERSION.SDK is the string form of the API level; an unparsable value falls back to
		// 0, which skips acceleration.
		int sdkInt = 0;
		try {
			sdkInt = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkInt = 0;
		}
		// Example: an SDK string of "14" or higher sets the hardware acceleration flag, and "10"
		// leaves it off.
		if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

	}

	public void onReady() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setZoomControlGone(View view) {
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("zoomController");
			field.setAccessible(true);
			ZoomButtonsController zoomController = new ZoomButtonsController(
					view);
			zoomController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, zoomController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 回退网页
		case R.id.webview_retreat:
			webView.goBack();
			break;
		// 前进网页
		case R.id.webview_advance:
			webView.goForward();
			break;
		// 返回首页
		case R.id.webview_home:
			// Reloads the start URL only when a page is showing and it differs from the start URL;
			// a null or empty current URL does nothing.
			if (webView.getUrl() != null && !webView.getUrl().equals("")
					&& !webView.getUrl().equals(url)) {
				webView.loadUrl(url);
			}
			break;
		// 刷新网页
		case R.id.webview_refresh:
			webView.reload();
			break;
		case R.id.title_back:
			onBack();
			break;
		// Tapping the failure view retries the current page.
		case R.id.layout_web_failure:
			webView.reload();
			break;
		case R.id.title_right_text:
			onRightClick();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and passed to onBack, which is empty here, so a subclass must
		// override it for back to do anything.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void setupViews() {

	}

	protected void onBack() {

	}

	protected void onRightClick() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (webView != null) {
				// onPause is looked up by reflection; if that fails, the error is printed and
				// paused stays false.
				Method method = webView.getClass().getMethod("onPause");
				method.invoke(webView);
				paused = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The view is resumed only if its onPause succeeded; paused is cleared even when the
			// view is already gone.
			if (paused) {
				if (webView != null) {
					Method method = webView.getClass().getMethod("onResume");
					method.invoke(webView);
				}
				paused = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped before destroy, and the field is nulled so the lifecycle methods that
		// check for null skip the view afterwards.
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		paused = false;
		super.onDestroy();
	}
}
