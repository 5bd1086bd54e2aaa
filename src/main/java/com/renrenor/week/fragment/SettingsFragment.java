/*
 * Settings screen that shows the cache size, checks for an app update, clears cached data, stores
 * a Wi-Fi preference and logs the user out. The small listener and callback classes in this
 * package read and write its package-private fields: they set versionInfo, fill cacheText and
 * newVersionText, and toggle clearProgress. onActivityCreated must run after onCreateView, because
 * initViews looks up views in rootView and reads prefs. A silent version check runs at start in
 * mode 0; tapping the version row either reuses that result or fetches again in mode 1, which
 * gives feedback.
 */
package com.renrenor.week.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrenor.util.activity.UrlConstants;
import com.renrenor.util.task.CacheSizeTask;
import com.renrenor.util.common.DeviceUtil;
import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.common.DisplayOptions;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.AboutActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.WebLoginActivity;
import com.renrenor.week.activity.WeekApplication;
import com.renrenor.week.activity.YiJianActivity;
import com.renrenor.week.bean.VersionBean;
import com.renrenor.week.service.OnlineService;
import com.renrenor.week.util.ApiUrls;
import com.renrenor.week.util.LoginPrefs;
import com.loopj.android.http.RequestHandle;
import com.ta.util.download.KejianInfo;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    View rootView;
    TextView newVersionText;
    TextView cacheText;
    private Button loginButton;
    private CheckBox wifiCheckBox;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Installed version code, compared as an integer against the server's version number string.
     */
    int versionCode;
    /**
     * Last version data from the server; it is null until a check succeeds, and the version row
     * click reuses it.
     */
    VersionBean.VersionBody versionInfo;
    /**
     * Download manager, cleared via clearAll() before the cache is wiped.
     */
    com.ta.util.download.DownloadManager downloadManager;
    ProgressBar clearProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preferences file is named by WeekApplication.userRole, so the Wi-Fi flag is stored
        // in that role's file.
        prefs = getActivity().getSharedPreferences(
                WeekApplication.userRole, Context.MODE_PRIVATE);
        // One editor is kept, and WifiCheckListener reuses it on every toggle.
        prefsEditor = prefs.edit();
        versionCode = DeviceUtil.getVersionCode(getActivity());
        downloadManager = com.ta.util.download.DownloadManager.getInstance();
        // Must follow the prefs setup above, because initViews reads the saved Wi-Fi flag.
        initViews();
        // Mode 0 is a silent background check that only updates the new-version label.
        loadVersion(0);
    }

    private void initViews() {
        cacheText = (TextView) rootView.findViewById(R.id.set_cacheTv);
        newVersionText = (TextView) rootView.findViewById(R.id.set_newTv);
        loginButton = (Button) rootView.findViewById(R.id.set_loginBt);
        wifiCheckBox = (CheckBox) rootView.findViewById(R.id.set_wifiSw);
        rootView.findViewById(R.id.set_banbenLy).setOnClickListener(this);
        rootView.findViewById(R.id.set_aboutLy).setOnClickListener(this);
        rootView.findViewById(R.id.set_yijianLy).setOnClickListener(this);
        rootView.findViewById(R.id.set_clearcacheLy).setOnClickListener(this);
        clearProgress = (ProgressBar) rootView.findViewById(R.id.set_clearcacheIv);
        loginButton.setOnClickListener(this);
        // The saved state is restored before the listener is attached, so this setChecked call
        // does not write back to prefs.
        wifiCheckBox.setChecked(prefs.getBoolean("wifi", false));
        wifiCheckBox.setOnCheckedChangeListener(new WifiCheckListener(this));
        // Starts an async size computation; CacheSizeListener fills cacheText when it finishes.
        loadCacheSize();
    }

    // from == 1 means the user asked for the check and wants feedback
    private void loadVersion(int from) {
        // The handle is kept in the inherited requestHandles list.
        VersionCallback callback = new VersionCallback(this, getActivity(), from);
        RequestHandle handle = requestManager.getAppVersion(callback);
        requestHandles.add(handle);
    }

    /**
     * Builds the update prompt. Declining only dismisses it; confirming passes info to
     * UpdateConfirmListener, which starts the download.
     */
    void showUpdateDialog(final VersionBean.VersionBody info) {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setSubtitle("版本号：" + info.getVersion());
        builder.setMessage(info.getUpdateContent());
        builder.setType("banben");
        builder.setTitle("发现新版本");
        builder.setNegativeButton("酷酷的离开", new DismissClickListener());
        builder.setPositiveButton("愉快的升级", new UpdateConfirmListener(this, info));
        builder.create().show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recomputes the cache size each time the fragment becomes visible again.
        if (!hidden) {
            loadCacheSize();
        }
    }

    /**
     * Package-private so the clear listeners can refresh the size after a clear succeeds or fails.
     */
    final void loadCacheSize() {
        CacheSizeTask task = new CacheSizeTask(new CacheSizeListener(this), getActivity());
        task.execute(UrlConstants.serverUrl);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_clearcacheLy:
                showClearCacheDialog();
                break;
            case R.id.set_banbenLy:
                // With version data already loaded, the comparison is local. For example,
                // installed 5 against "6" shows the dialog, and against "5" shows the up-to-date
                // toast. Without data, the version is fetched again with feedback.
                if (versionInfo != null && versionInfo.getVersionNum() != null) {
                    if (versionCode < Integer.parseInt(versionInfo.getVersionNum())) {
                        showUpdateDialog(versionInfo);
                    } else {
                        ToastUtil.show(getActivity(), "已是最新版本");
                    }
                } else {
                    // The loader stays up until VersionCallback dismisses it on success or error.
                    syncLoader.show();
                    loadVersion(1);
                }
                break;
            case R.id.set_aboutLy:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.set_yijianLy:
                startActivity(new Intent(getActivity(), YiJianActivity.class));
                break;
            case R.id.set_loginBt:
                // Logout sequence: drop the cached avatar and all notifications, reset the unread
                // count, broadcast the exit and stop-service actions, clear login prefs, then open
                // the web login page and finish this activity.
                DisplayOptions.removeFromCache(userIcon);
                ((NotificationManager) getActivity().getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancelAll();
                OnlineService.unreadCount = 0;
                Intent exitIntent = new Intent("exit");
                getActivity().sendBroadcast(exitIntent);
                Intent stopServiceIntent = new Intent("stopServiece");
                getActivity().sendBroadcast(stopServiceIntent);
                LoginPrefs.getInstance(getActivity()).clear();
                Intent loginIntent = new Intent(getActivity(), WebLoginActivity.class);
                loginIntent.putExtra("url", ApiUrls.loginPageUrl);
                loginIntent.putExtra("exit", true);
                loginIntent.putExtra("name", "登录");
                startActivity(loginIntent);
                getActivity().finish();
                break;
        }
    }

    final void clearKejianInfo() {
        // Borrows a database from the application pool and deletes every KejianInfo row if that
        // table exists, then closes the database and returns it to the pool.
        com.ta.util.db.TASQLiteDatabase helper = com.ta.TAApplication.getApplication().getSQLiteDatabasePool().getSQLiteDatabase();
        if (helper.hasTable(KejianInfo.class)) {
            helper.delete(KejianInfo.class, null);
        }
        helper.close();
        com.ta.TAApplication.getApplication().getSQLiteDatabasePool().releaseSQLiteDatabase(helper);
    }

    private void showClearCacheDialog() {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("确定要清除缓存数据吗~");
        builder.setType("cache");
        // Confirming runs ClearCacheConfirmListener; cancelling only dismisses the dialog.
        builder.setPositiveButton("确定", new ClearCacheConfirmListener(this));
        builder.setNegativeButton("取消", new CancelClickListener());
        builder.create().show();
    }
}
