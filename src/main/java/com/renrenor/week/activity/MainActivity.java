/*
 * Hosts the app's main screen: a left sliding menu, a title bar whose widgets change per tab, and
 * a frame holding up to six tab fragments that are shown and hidden rather than replaced. onCreate
 * sets the layout through initSlidingMenu before initViews looks the views up, adds the home
 * fragment, selects tab 0, then requests the app version. Between onResume and onPause the
 * activity records itself as the front screen in the "activity" preferences and refreshes an
 * unread badge from DatabaseHelper. Between onStart and onStop it listens for nine status actions,
 * and dispatchIntent hands intents to one OfflineEventListener.
 */
package com.renrenor.week.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenor.util.common.DeviceUtil;
import com.renrenor.util.common.DialogBuilder;
import com.renrenor.week.bean.VersionBean;
import com.renrenor.week.bean.VersionBean.VersionBody;
import com.renrenor.week.database.DatabaseHelper;
import com.renrenor.week.api.ApiClient;
import com.renrenor.week.fragment.HomeFragment;
import com.renrenor.week.fragment.LeftMenuFragment;
import com.renrenor.week.fragment.OfflineEventListener;
import com.renrenor.week.receiver.IntentRouterReceiver;
import com.renrenor.week.service.OnlineService;
import com.renrenor.week.util.LoadingDialog;
import com.renrenor.week.util.LoginPrefs;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity implements OnClickListener {
    public SlidingMenu slidingMenu;
    private TextView titleText, rightText;
    private EditText searchEdit;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * on the home tab is always more than 2000 ms later and only shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Indexed by tab number 0 to 5, as used in selectTab. Only index 0 is filled here, and
     * selectTab(index) needs fragments[index] set because it calls show on it.
     */
    public Fragment[] fragments = new Fragment[6];// 六个模块
    private ImageButton leftButton, rightButton;
    LeftMenuFragment leftMenuFragment;
    /**
     * The fragment last added or selected. onKeyDown checks whether it is a HomeFragment to choose
     * between going back to tab 0 and exiting.
     */
    public Fragment currentFragment;
    /**
     * Tab currently selected. onCreate sets it to -1 so that no real tab matches it.
     */
    private int currentTab;
    private MainReceiver mainReceiver;
    private SharedPreferences prefs;

    int versionCode;
    VersionBean.VersionBody versionInfo;// 版本号信息
    LoginPrefs userManager;
    ApiClient apiClient;
    DatabaseHelper studyDb;
    LoadingDialog loadingDialog;
    int unreadCount;
    IntentRouterReceiver statusReceiver;
    /**
     * Holds a single listener for dispatchIntent. A new call to setFragmentCallback replaces the
     * old one, and while it is null the intents are dropped.
     */
    OfflineEventListener fragmentCallback;
    TextView badgeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The "activity" preferences file is also written by MessageActivity. Each of these
        // screens clears it and stores its own name under "activity" while it is in front.
        prefs = getSharedPreferences("activity", Context.MODE_PRIVATE);
        studyDb = new DatabaseHelper(this);
        // Must run before initViews. It calls setContentView, and the findViewById lookups in
        // initViews need that layout in place.
        initSlidingMenu();
        initViews();

        // Lives for the whole activity and is unregistered in onDestroy, unlike statusReceiver,
        // which exists only from onStart to onStop.
        mainReceiver = new MainReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("main");
        registerReceiver(mainReceiver, intentFilter);

        userManager = LoginPrefs.getInstance(this);
        versionCode = DeviceUtil.getVersionCode(this);
        apiClient = ApiClient.getInstance(this);
        loadingDialog = new LoadingDialog(this, new Handler());

        fragments[0] = new HomeFragment();
        addFragment(fragments[0]);
        // Without this the field keeps its default of 0, so selectTab(0) would see index ==
        // currentTab and skip setting the title bar and showing the home fragment.
        currentTab = -1;
        selectTab(0);
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        studyDb.close();
        unregisterReceiver(mainReceiver);
        super.onDestroy();
    }

    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // The response goes to VersionCheckCallback, which receives this activity in both
        // arguments.
        apiClient.getAppVersion(new VersionCheckCallback(this, this));
    }

    /**
     * On every return to the foreground this resets OnlineService.unreadCount, drops all
     * notifications and re-marks this screen as the front one.
     */
    @Override
    protected void onResume() {
        com.umeng.analytics.MobclickAgent.onPageStart(this.getClass().getSimpleName());
        com.umeng.analytics.MobclickAgent.onResume(this);

        // 清除通知
        OnlineService.unreadCount = 0;
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // clear() removes every other key first, so the file then holds only "activity" = "main";
        // onPause writes an empty name the same way.
        Editor editor = prefs.edit();
        editor.clear();
        editor.putString("activity", "main");
        editor.commit();

        updateUnreadBadge();
        super.onResume();
    }

    public void updateUnreadBadge() {
        // Counts rows for the logged-in user's id, with 0 as the second argument. For example, a
        // count of 3 shows "3" on the badge, while 0 hides it with GONE so it takes no space.
        unreadCount = studyDb.countAnswers(userManager.getLoginInfo()
                .getId(), 0);
        if (unreadCount > 0) {
            badgeText.setText(unreadCount + "");
            badgeText.setVisibility(View.VISIBLE);
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        com.umeng.analytics.MobclickAgent.onPause(this);

        Editor editor = prefs.edit();
        editor.clear();
        editor.putString("activity", "");
        editor.commit();
        super.onPause();
    }

    /**
     * 显示更新对话框
     */
    void showUpdateDialog(final VersionBody updateInfo) {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setSubtitle("版本号：" + updateInfo.getVersion());
        dialogBuilder.setMessage(updateInfo.getUpdateContent());
        dialogBuilder.setType("banben");
        dialogBuilder.setTitle("发现新版本");
        dialogBuilder.setNegativeButton("酷酷的离开", new CancelClickListener(this));
        // Only the positive button receives updateInfo; the negative CancelClickListener gets just
        // the activity.
        dialogBuilder.setPositiveButton("愉快的升级", new UpgradeClickListener(this, updateInfo));
        dialogBuilder.create().show();
    }

    /**
     * 初始化侧滑栏
     */
    private void initSlidingMenu() {
        SlidingMenu menu = getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        // 设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.35f);
        // 为侧滑菜单设置布局
        setContentView(R.layout.layout_main);
        // The behind layout must be set before the transaction below, which puts LeftMenuFragment
        // into its left_content_id container.
        setBehindContentView(R.layout.left_content);
        leftMenuFragment = new LeftMenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.left_content_id, leftMenuFragment).commit();
        slidingMenu = menu;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        badgeText = (TextView) findViewById(R.id.main_left_tip);
        leftButton = (ImageButton) findViewById(R.id.main_left_imgbtn);
        titleText = (TextView) findViewById(R.id.main_titleTv);
        rightText = (TextView) findViewById(R.id.main_right_tv);
        rightButton = (ImageButton) findViewById(R.id.main_right_imgbtn);
        searchEdit = (EditText) findViewById(R.id.main_seach);
        searchEdit.setOnClickListener(this);
        rightText.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    /**
     * 显示新的Fragment
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adds the fragment without hiding anything; which tab fragment is visible is decided
        // afterwards by selectTab.
        transaction.add(R.id.knowledge_frame, fragment);
        currentFragment = fragment;
        transaction.commit();
    }

    /**
     * 选择tab
     */
    public void selectTab(int index) {
        // Re-selecting the current tab does nothing, including no show or hide of fragments.
        if (index != currentTab) {
            // Each case sets the title and decides which of the search box, right text and right
            // image button are visible. The index must be within 0 to 5, the length of fragments.
            switch (index) {
                case 0:// 微课
                    searchEdit.setVisibility(View.VISIBLE);
                    titleText.setText("微课");
                    rightText.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    break;
                case 1:// 正在学习
                    titleText.setText("正在学习");
                    rightText.setText("学过");
                    searchEdit.setVisibility(View.GONE);
                    rightText.setBackgroundColor(Color.TRANSPARENT);
                    rightButton.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    break;
                case 2:// 课程分类
                    searchEdit.setVisibility(View.GONE);
                    titleText.setText("课程分类");
                    rightText.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    break;
                case 3:// 我的学习
                    searchEdit.setVisibility(View.GONE);
                    titleText.setText("我的学习任务");
                    rightText.setText("历史");
                    rightText.setBackgroundColor(Color.TRANSPARENT);
                    rightButton.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    break;
                case 4:// 离线缓存
                    searchEdit.setVisibility(View.GONE);
                    titleText.setText("离线缓存");
                    rightText.setBackgroundColor(Color.TRANSPARENT);
                    rightButton.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    break;
                case 5:// 设置
                    searchEdit.setVisibility(View.GONE);
                    titleText.setText("设置");
                    rightText.setBackgroundColor(Color.TRANSPARENT);
                    rightButton.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    break;
            }
            currentTab = index;

            // One transaction shows the chosen fragment and hides every other non-null one. The
            // tab fragments are never removed, only shown or hidden.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment to = fragments[index];
            // Only runs when the outgoing fragment passes its isAdded() check; the incoming fragment
            // then gets onStart() and onResume().
            if (currentFragment != null && currentFragment.isAdded()) {
                currentFragment.onPause();
                to.onStart();
                to.onResume();
            }
            // Updated after the lifecycle calls above, so that the isAdded() check still sees the
            // outgoing fragment.
            this.currentFragment = to;

            for (int i = 0; i < fragments.length; i++) {
                if (index == i) {
                    transaction.show(fragments[i]);
                } else {
                    if (fragments[i] != null) {
                        transaction.hide(fragments[i]);
                    }
                }
            }
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Each title-bar control acts only on certain tabs. The right image button on tab 0 opens
        // CaptureActivity, and the search box on tab 0 opens search. The right text opens
        // StudingActivity on tab 1 and MyStudyActivity on tab 3. Clicks on other tabs do nothing.
        switch (v.getId()) {
            case R.id.main_right_imgbtn: {
                switch (currentTab) {
                    case 0:
                        startActivity(new Intent(this, CaptureActivity.class));
                        break;
                }
            }
                break;
            case R.id.main_seach: {
                switch (currentTab) {
                    case 0:
                        // 搜索
                        Intent intent = new Intent(this,
                                SeachResultActivity.class);
                        // Opens SeachResultActivity with classCode 0 and empty grade, phase,
                        // course, word and sort filters.
                        intent.putExtra("classCode", 0);
                        intent.putExtra("seachType", "seach");
                        intent.putExtra("gradeId", "");
                        intent.putExtra("phaseId", "");
                        intent.putExtra("courseId", "");
                        intent.putExtra("searchWord", "");
                        intent.putExtra("sortField", "");
                        intent.putExtra("sortType", "");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
                break;
            case R.id.main_right_tv: {
                switch (currentTab) {
                    case 1:
                        Intent intent = new Intent(this, StudingActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        Intent intent2 = new Intent(this,
                                MyStudyActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
                break;
            case R.id.main_left_imgbtn: {
                // The left button opens or closes the sliding menu through the base activity's
                // toggle().
                toggle();
            }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key in this order: close an open menu; otherwise return from any other
        // tab to tab 0; otherwise exit on a second press within 2000 ms.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (slidingMenu.isMenuShowing()) {
                toggle();
            } else if (!(currentFragment instanceof HomeFragment)) {
                // 跳出到首页
                selectTab(0);
            } else {
                // Example: if the last toast was at T-1500, a press at time T exits. If it was at
                // T-2500, the toast shows again and the 2000 ms window restarts.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", 1000).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // 清除通知
                    NotificationManager notificationManager = (NotificationManager) this
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();

                    OnlineService.unreadCount = 0;
                    sendBroadcast(new Intent("stopServiece"));
                    SharedPreferences preferences = this.getSharedPreferences(
                            "config", Context.MODE_PRIVATE);
                    // If the "exit" flag in the "config" preferences is true, the home screen is
                    // launched before the process ends; otherwise the activity finishes first.
                    // Both branches end with System.exit(0).
                    boolean exit = preferences.getBoolean("exit", false);
                    if (exit) {
                        System.out.println("lllllllllllll");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        System.exit(0);
                    } else {
                        finish();
                        System.exit(0);
                    }
                }
            }
            // Back key-down events are consumed in every branch. Other keys and actions go to the
            // superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created on every start, and the unregister call in onStop pairs with
        // this registration.
        statusReceiver = new IntentRouterReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onAdd");
        intentFilter.addAction("onFailure");
        intentFilter.addAction("onFinish");
        intentFilter.addAction("onLoading");
        intentFilter.addAction("onStart");
        intentFilter.addAction("onStop");
        intentFilter.addAction("onSuccess");
        intentFilter.addAction("onPause");
        intentFilter.addAction("onContinue");
        registerReceiver(statusReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(statusReceiver);
    }

    public void dispatchIntent(Intent intent) {
        if (fragmentCallback != null) {
            fragmentCallback.onOfflineEvent(intent);
        }
    }

    public void setFragmentCallback(OfflineEventListener fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }
}
