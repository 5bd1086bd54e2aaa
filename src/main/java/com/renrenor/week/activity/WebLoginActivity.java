/*
 * Login screen backed by a web page. Once the page is ready and matches ApiUrls.loginPageUrl by
 * scheme and host, the stored credentials are handed to the page's getParam function as a JSON
 * string. The page talks back through the "jsObj" bridge. handleLoginResult reports results with a
 * toast or a dialog, loadUserInfo fetches the user's info with the returned session, and enterMain
 * sets the global user role before opening MainActivity. Back either hides the progress layer,
 * leaves the app or closes the screen.
 */
package com.renrenor.week.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.renrenor.util.common.DeviceUtil;
import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.LoginBean;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.bean.LoginJsonBean;
import com.renrenor.week.util.ApiUrls;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.util.LoginPrefs;

/**
 * 登录使用web的当前类
 */
public class WebLoginActivity extends BaseWebActivity implements View.OnClickListener {
	LoginPrefs accountManager;
	SharedPreferences timePrefs;
	SharedPreferences.Editor prefsEditor;
	String title;
	TextView titleText;
	/**
	 * Set from the "exit" extra; when true, back goes to the home screen and ends the process.
	 */
	private boolean exitApp = false;
	/**
	 * While true, the next back press only hides the progress layout.
	 */
	boolean isLoadingShown = false;
	/**
	 * Read from the "isfinish" extra; false when absent.
	 */
	boolean finishAfterLogin = false;

	Handler handler = new WebLoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		accountManager = LoginPrefs.getInstance(this);
		timePrefs = getSharedPreferences("time", Context.MODE_PRIVATE);

		title = getIntent().getStringExtra("name");
		finishAfterLogin = getIntent().getBooleanExtra("isfinish", false);

		exitApp = getIntent().getBooleanExtra("exit", false);
		findViewById(R.id.title_right_text).setVisibility(View.GONE);
		findViewById(R.id.title_back).setVisibility(View.GONE);
		findViewById(R.id.title_back).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(title);
		webBottomLayout.setVisibility(View.GONE);

		// Registers WebLoginJsBridge under the name "jsObj", the object the page's scripts use to
		// reach this activity.
		webView.addJavascriptInterface(new WebLoginJsBridge(this), "jsObj");
	}

	@Override
	public void onReady() {
		super.onReady();
		// Credentials are injected only when the current page matches the login page by scheme and
		// host, so pages on other hosts do not receive them.
		if (webView == null || !isLoginPageLoaded(webView.getUrl())) {
			return;
		}
		String loginJson = buildLoginJson();
		if (loginJson != null) {
			// 转义后再拼入javascript字符串，防止注入
			loginJson = loginJson.replace("\\", "\\\\").replace("'", "\\'");
		}
		if (webView != null) {
			webView.loadUrl("javascript:getParam('" + loginJson + "')");
		}
	}

	/**
	 * Compares only the host (case-insensitive) and the scheme, ignoring path, port and query; a
	 * null URL or login URL returns false.
	 */
	private boolean isLoginPageLoaded(String url) {
		if (url == null || ApiUrls.loginPageUrl == null) {
			return false;
		}
		Uri current = Uri.parse(url);
		Uri login = Uri.parse(ApiUrls.loginPageUrl);
		return current.getHost() != null
				&& current.getHost().equalsIgnoreCase(login.getHost())
				&& current.getScheme() != null
				&& current.getScheme().equalsIgnoreCase(login.getScheme());
	}

	private String buildLoginJson() {
		LoginJsonBean loginJsonBean = new LoginJsonBean();
		loginJsonBean.setUserName(accountManager.getUsername());
		loginJsonBean.setPassword(accountManager.getPassword());
		// appId 2 and deviceType 1 are fixed values sent along with the saved username, password
		// and app version code.
		loginJsonBean.setAppId(2);
		loginJsonBean.setDeviceType(1);
		loginJsonBean.setVersionNum(DeviceUtil.getVersionCode(this));
		return JsonUtils.toJson(loginJsonBean, LoginJsonBean.class);
	}

	void handleLoginResult(LoginBean bean) {
		if (bean != null) {
			// Statuses 0 to 2 show the server message as a toast, 3 to 7 show it in a "提示" dialog,
			// and any other value shows nothing.
			int status = bean.getData().getStatus();
			switch (status) {
			case 0:
				ToastUtil.show(this, bean.getMessage());
				break;
			case 1:
				ToastUtil.show(this, bean.getMessage());
				break;
			case 2:
				ToastUtil.show(this, bean.getMessage());
				break;
			case 3:
				showAlert("提示", bean.getMessage());
				break;
			case 4:
				showAlert("提示", bean.getMessage());
				break;
			case 5:
				showAlert("提示", bean.getMessage());
				break;
			case 6:
				showAlert("提示", bean.getMessage());
				break;
			case 7:
				showAlert("提示", bean.getMessage());
				break;
			default:
				break;
			}

		}
	}

	/**
	 * The session id from the login result authenticates the user-info request; the response
	 * handler also receives the login info and the original parameters.
	 */
	void loadUserInfo(LoginJsonBean params, LoginInfo info) {
		requestHelper.fetchUserInfo(info.getJsessionId(),
				new WebLoginResponseHandler(this, info, params));
	}

	void enterMain(LoginInfo loginInfo) {
		// User type 1 maps to "student", 3 to "parents", and every other value to "teacher".
		switch (loginInfo.getUserType()) {
		case 1:
			WeekApplication.userRole = "student";
			break;
		case 3:
			WeekApplication.userRole = "parents";
			break;
		default:
			WeekApplication.userRole = "teacher";
			break;
		}
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void showAlert(String title, String msg) {
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(msg);
		// The dialog is of type "login", and its single "确定" button is handled by
		// DismissDialogListener.
		dialogBuilder.setType("login");
		dialogBuilder.setPositiveButton("确定",
				new DismissDialogListener(this));
		Dialog dialog = dialogBuilder.create();
		dialog.show();
	}

	@Override
	protected void onBack() {
		super.onBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A visible progress layer is hidden first; otherwise the app is left if "exit" was
			// set, or the screen just finishes. Every back key-down is consumed.
			if (isLoadingShown) {
				progressLayout.setVisibility(View.GONE);
				isLoadingShown = false;
				return true;
			} else if (exitApp) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				System.exit(0);
				return true;
			} else {
				finish();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setupViews() {
		webBottomLayout.setVisibility(View.GONE);
		// All of these settings are applied before super.setupViews() runs.
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setSaveEnabled(false);
		webView.getSettings().setSavePassword(false);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webView.getSettings().setSupportZoom(true);

		webView.requestFocus();

		// 使用宽视口
		webView.getSettings().setUseWideViewPort(true);
		// 页面能够自动调整到适合屏幕宽度
		webView.getSettings().setLoadWithOverviewMode(true);

		// 渲染的优先级
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 设置webView的缓存
		if (isNetworkConnected(this)) {
			// Online, the normal cache rules apply; offline, cached pages are used even when
			// stale, falling back to the network.
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// 离线预存的空间的启用
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database and the app cache both live in the directory given by the base application
		// class.
		String cacheDirPath = com.renrenor.util.activity.WeekApplication.cacheDir;
		Log.i("test", "cacheDirPath="+cacheDirPath);
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
		super.setupViews();
	}

	/**
	 * 是否有网络
	 * 
	 * @return (true)有网络，(false)无网络
	 */
	private boolean isNetworkConnected(Activity act) {
		// Returns true as soon as any network reports CONNECTED; a missing connectivity service or
		// network list counts as offline.
		ConnectivityManager connectivity = (ConnectivityManager) act
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
