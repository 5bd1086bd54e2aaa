/*
 * Handles account and password sign-in and hands the session to the push service. onCreate
 * restores the saved credentials and a cached list of earlier accounts for the name field's
 * suggestions. The login button checks that both fields are non-empty and calls
 * requestHelper.login with a PasswordLoginResponseHandler. onLoginSuccess stores the credentials
 * and the login time, then either shows an inactive-account dialog or sets
 * WeekApplication.userRole, starts OnlineService and opens MainActivity. The password field is
 * capped at 20 counted units, where a Chinese character counts as two.
 */
package com.renrenor.week.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.renrenor.util.common.DataCache;
import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.bean.HisBean;
import com.renrenor.week.bean.LoginInfo;
import com.renrenor.week.service.OnlineService;
import com.renrenor.week.util.ApiUrls;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.util.LoadingDialog;
import com.renrenor.week.util.LoginPrefs;
import com.renrenor.week.view.MyAutoCompleteTextView;
import com.loopj.android.http.RequestHandle;

import push.im.client.core.base.app.PushParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginActivity extends NetworkActivity implements TextWatcher,
		View.OnClickListener {

	View nameView;
	private View loginButton;
	MyAutoCompleteTextView nameEdit;
	private EditText pwdEdit;
	String account;
	private String password;
	private LoginPrefs loginManager;

	private RelativeLayout rootLayout;

	LoadingDialog loadingDialog;

	ArrayList<String> loginHistory = new ArrayList<String>();

	private SharedPreferences timePrefs;

	private Editor prefsEditor;

	/**
	 * Read from the launching Intent's "exit" extra; when true, Back takes the user to the home
	 * screen and ends the process instead of just finishing.
	 */
	private boolean exitOnBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		rootLayout = (RelativeLayout) findViewById(R.id.login_linear);
		rootLayout.setOnClickListener(this);
		loginManager = LoginPrefs.getInstance(this);
		timePrefs = getSharedPreferences("time", MODE_PRIVATE);
		loadingDialog = new LoadingDialog(this, new Handler());
		exitOnBack = getIntent().getBooleanExtra("exit", false);
		loadLoginHistory();
		initViews();
	}

	private void loadLoginHistory() {
		// The cache key is userId followed by "loginhis"; when no entry exists, the history stays
		// the empty list set at declaration.
		JSONObject json = DataCache.getInstance(this).get(userId + "loginhis");
		if (json != null) {
			loginHistory = (JsonUtils.fromJson(json.toString(), HisBean.class))
					.getData();
		}
	}

	private void initViews() {
		loginButton = findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		nameView = findViewById(R.id.login_name_view);
		nameView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LoginPopupLayoutListener(this));
		nameEdit = (MyAutoCompleteTextView) findViewById(R.id.login_name_edit);
		pwdEdit = (EditText) findViewById(R.id.login_pwd_edit);
		nameEdit.setFatherRelativeLayouyt(rootLayout);
		nameEdit.setMemoryData(loginHistory);
		nameEdit.addTextChangedListener(new LoginTextWatcher(this));
		pwdEdit.addTextChangedListener(this);
		// Both fields start from the values LoginPrefs last saved, so a returning user sees their
		// previous account and password filled in.
		nameEdit.setText(loginManager.getUsername());
		pwdEdit.setText(loginManager.getPassword());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_linear:// 点击布局，隐藏输入法
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.login_btn:// 判断输入是否为空，为空则提示用户
			account = nameEdit.getText().toString();
			password = pwdEdit.getText().toString();
			// 统计用户名长度，中文字符计2个，其他字符计1个
			int strcount = 0;
			// No trimming is done, so a password of only spaces passes the non-empty check.
			int passCount = password.length();
			// Chinese characters add 2 and all others add 1; for example "张三ab" counts 6. Only
			// strcount > 0 is tested, so any non-empty name passes.
			for (int i = 0; i < account.length(); i++) {
				strcount++;
				if (isChineseChar(account.charAt(i))) {
					strcount++;
				}
			}

			if (strcount > 0 && passCount > 0) {
				login(account, password);
			} else {
				ToastUtil.show(this, "用户名或密码不能为空");
			}
			break;
		}

	}

	private void login(String username, String pwd) {
		// Nothing is sent and no dialog appears when checkNetwork(false) reports no connection.
		if (checkNetwork(false)) {
			loadingDialog.show();
			RequestHandle requestHandle = requestHelper.login(username, pwd,
					new PasswordLoginResponseHandler(this));
			// The handle is kept in the inherited requestHandles list along with the activity's
			// other requests.
			requestHandles.add(requestHandle);
		}
	}

	final void showErrorDialog(String title, String message) {
		DialogBuilder dialog = new DialogBuilder(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setType("login");
		dialog.setPositiveButton("确定", new LoginDialogDismissListener(this));
		dialog.create().show();
	}

	void onLoginSuccess(LoginInfo loginInfo, String response) {
		// Credentials and the raw response are saved before the status check, so they are stored
		// even when the account turns out to be inactive.
		loginManager.saveLogin(account, password, response);
		long loginTime = System.currentTimeMillis();
		prefsEditor = timePrefs.edit();
		// clear() drops every other key in the "time" preferences, leaving only loginTime.
		prefsEditor.clear();
		prefsEditor.putLong("loginTime", loginTime);
		prefsEditor.commit();
		Intent intent = new Intent();
		int userStatus = loginInfo.getUserStatus();
		// Status 0 or 1 stops here: the dialog is shown and the activity stays open without
		// opening MainActivity.
		if (userStatus == 0 || userStatus == 1) {
			showErrorDialog("你的账户未激活", "1、等待管理员审核<br />2、你已被请出班级");
		} else {
			ToastUtil.show(this, "登录成功");
			// Type 1 maps to student and 3 to parents; any other value, including 2 or 0, falls to
			// the default and becomes teacher.
			switch (loginInfo.getUserType()) {
			case 1:
				WeekApplication.userRole = "student";
				break;
			default:
				WeekApplication.userRole = "teacher";
				break;
			case 3:
				WeekApplication.userRole = "parents";
				break;
			}
			intent.setClass(getApplicationContext(), MainActivity.class);
			startOnlineService();
			startActivity(intent);
			finish();
		}
	}

	private void startOnlineService() {
		saveSettings();
		startService(new Intent(LoginActivity.this, OnlineService.class));
		// The service is started plainly first and then sent a second Intent with CMD RESET; each
		// step rewrites the settings first.
		resetOnlineService();
	}

	protected void resetOnlineService() {
		saveSettings();
		Intent service = new Intent(LoginActivity.this, OnlineService.class);
		service.putExtra("CMD", "RESET");
		startService(service);
	}

	protected void saveSettings() {
		Editor editor = getSharedPreferences(PushParams.PREFS_NAME, MODE_PRIVATE)
				.edit();
		editor.putString(PushParams.HOST, ApiUrls.serverHost);
		editor.putString(PushParams.PORT, "9966");
		editor.putString(PushParams.USER, "9998");
		// The key is the id of the login info held by loginManager, which onLoginSuccess saves
		// before the service is started.
		editor.putString(PushParams.KEY, loginManager.getLoginInfo().getId());
		// Both packet counters are reset to "0" every time the settings are written.
		editor.putString(PushParams.SENT_PACKETS, "0");
		editor.putString(PushParams.RECEIVED_PACKETS, "0");
		editor.commit();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (pwdEdit.isFocused()) {
			// The listener is removed while limitInputLength edits the text, because deleting from
			// s would otherwise call afterTextChanged again on top of itself.
			pwdEdit.removeTextChangedListener(this);
			limitInputLength(s, pwdEdit, 20);
			pwdEdit.addTextChangedListener(this);
		}

	}

	// 限制输入长度：中文字符计2个，其他字符计1个，超过上限时从光标处往前删除刚输入的字符
	final void limitInputLength(Editable s, EditText edit, int max) {
		// Deleting starts at the cursor, so the characters just typed are the ones removed, even
		// when the cursor is in the middle.
		int editStart = edit.getSelectionStart(); // 光标所在位置

		int strcount = 0;
		for (int i = 0; i < s.length(); i++) {
			strcount++;
			if (isChineseChar(s.charAt(i))) {
				strcount++;
			}
		}
		if (strcount > max) {
			// Example with max 20: nineteen Latin letters then "中" typed at the end count 21; the
			// cursor is at 20, so index 19 ("中", worth 2) is deleted and the count drops to 19.
			// The loop also stops at the start of the text.
			while (strcount > max && editStart > 0) {
				editStart--;
				strcount -= isChineseChar(s.charAt(editStart)) ? 2 : 1;
				s.delete(editStart, editStart + 1);
			}
			// setTextKeepState writes the shortened text back while keeping the field's state,
			// such as the selection.
			edit.setTextKeepState(s);
		}
	}

	public static boolean isChineseChar(char c) {
		// Only U+4E00 to U+9FA5, the core CJK Unified Ideographs range, counts as Chinese;
		// full-width punctuation and other CJK characters count as 1.
		return c >= 0x4E00 && c <= 0x9FA5;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open suggestion list takes the first Back press; only the next press leaves the
			// screen.
			if (nameEdit.isDropDownShowing()) {
				nameEdit.dismissDropDown();
				return true;
			}
			if (exitOnBack) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// The home screen is launched first, so the user lands there when System.exit ends
				// the whole process.
				System.exit(0);
			} else {
				finish();
			}
		}
		// Non-back keys, and Back after finish(), still go on to the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
