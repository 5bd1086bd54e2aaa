/*
 * Lists the current user's answer messages from the local DatabaseHelper, with pull-to-refresh
 * plus loading, empty and failure views. onResume clears notifications, marks this screen as
 * "message" in the shared "activity" preferences, registers a "message" receiver that onPause
 * removes, and reloads the list from the database. Only the first resume also requests unread
 * comments through requestHelper. Tapping an item marks it in the database and opens VideoActivity
 * for that answer's curriculum and topic.
 */
package com.renrenor.week.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenor.week.adapter.MessageAdapter;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.database.DatabaseHelper;
import com.renrenor.week.service.OnlineService;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 消息
 */
public class MessageActivity extends NetworkActivity implements
        OnClickListener, OnItemClickListener {
    PullToRefreshListView listView;
    View failView, emptyView, loadingView;
    MessageAdapter adapter;
    DatabaseHelper studyDb;
    ArrayList<Answer> answers;
    private SharedPreferences prefs;
    private Editor prefsEditor;
    private ILoadingLayout headerLabels, footerLabels;
    private ImageView loadingIcon;
    AnimationDrawable loadingAnim;
    /**
     * When false, finishRefresh leaves the header's last-updated label unchanged.
     */
    boolean updateTimeEnabled = true;
    /**
     * Limits the network load and loading animation to the first onResume; later resumes reload
     * only from the database.
     */
    private boolean firstLoad = true;
    Handler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message);
        studyDb = new DatabaseHelper(this);
        prefs = getSharedPreferences("activity", Context.MODE_PRIVATE);

        initViews();
    }

    @Override
    protected void onResume() {
        // Same reset as in MainActivity.onResume: the unread counter is zeroed and all
        // notifications are cancelled while this list is in front.
        OnlineService.unreadCount = 0;
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        prefsEditor = prefs.edit();
        prefsEditor.clear();
        prefsEditor.putString("activity", "message");
        prefsEditor.commit();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message");
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // screen is in front. The two calls must stay paired, because unregisterReceiver throws
        // for a receiver that is not registered.
        registerReceiver(receiver, intentFilter);

        // Read again on every resume, so database changes since the last visit show up. The result
        // may be null, and the checks below allow for that.
        answers = studyDb.getAnswersByMyId(userId);
        if (answers != null && answers.size() > 0) {
            // Reversing AnswerTimeComparator puts the answers in the opposite order to that
            // comparator's ordering.
            Collections.sort(answers,
                    Collections.reverseOrder(new AnswerTimeComparator(this)));
        }
        adapter.setItems(answers);
        // Jumps back to the top row after each reload.
        listView.getRefreshableView().setSelection(0);

        if (firstLoad) {
            firstLoad = false;
            // The loading view appears only when the database returned nothing; otherwise the
            // local rows stay visible during the request.
            if (answers == null || answers.size() == 0) {
                loadingView.setVisibility(View.VISIBLE);
                loadingAnim.start();
            }
            loadData();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        prefsEditor = prefs.edit();
        prefsEditor.clear();
        prefsEditor.putString("activity", "");
        prefsEditor.commit();
        unregisterReceiver(receiver);
        super.onPause();
    }

    private void initViews() {
        failView = findViewById(R.id.layout_refresh_failure);
        failView.setOnClickListener(this);
        emptyView = findViewById(R.id.layout_no_data);
        loadingView = findViewById(R.id.layout_progress);
        loadingIcon = (ImageView) findViewById(R.id.loading_iv);
        loadingAnim = (AnimationDrawable) loadingIcon.getBackground();

        listView = (PullToRefreshListView) findViewById(R.id.message_list);
        // 设置标题
        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText("消息");
        findViewById(R.id.title_back).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        initPullLabels();
        listView.setOnRefreshListener(new RefreshListener(this));

        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化下拉标签
     */
    private void initPullLabels() {
        // The argument pair (true, false) sets labels only on the pull-down header, and (false,
        // true) only on the pull-up footer. The header's last-updated text starts at the creation
        // time.
        headerLabels = listView.getLoadingLayoutProxy(true, false);
        headerLabels.setPullLabel("下拉刷新...");
        headerLabels.setRefreshingLabel("正在载入数据...");
        headerLabels.setReleaseLabel("松开刷新...");
        headerLabels.setLastUpdatedLabel(DateUtils.formatDateTime(
                getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_DATE));

        footerLabels = listView.getLoadingLayoutProxy(false, true);
        footerLabels.setPullLabel("上拉刷新...");
        footerLabels.setRefreshingLabel("正在载入数据...");
        footerLabels.setReleaseLabel("松开刷新...");
    }

    final void loadData() {
        // No request is made when checkNetwork(false) returns false; the response of a request is
        // handled by LoadCallback.
        if (checkNetwork(false)) {
            requestHelper.listUnreadComments(new LoadCallback(this, this));
        }
    }

    @Override
    public void onNetworkUnavailable(boolean manual) {
        // Ends the loading state and runs LoadRunnable on a new thread. The failure view replaces
        // the list only when there are no local answers, so existing rows stay on screen.
        loadingAnim.stop();
        loadingView.setVisibility(View.GONE);
        new Thread(new LoadRunnable(this)).start();
        if (answers == null || answers.size() == 0) {
            failView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        super.onNetworkUnavailable(manual);
    }

    /**
     * The "last updated" time changes only while updateTimeEnabled is true; onRefreshComplete()
     * then ends the pull-to-refresh state.
     */
    final void finishRefresh() {
        // Shows the list again even if the failure or loading state had hidden it.
        listView.setVisibility(View.VISIBLE);
        // 更新上次更新时间
        if (updateTimeEnabled) {
            headerLabels
                    .setLastUpdatedLabel(DateUtils.formatDateTime(
                            getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_ABBREV_ALL
                                    | DateUtils.FORMAT_SHOW_DATE));
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.layout_refresh_failure:
                // Tapping the failure view retries: it swaps in the loading view and calls
                // loadData again.
                loadingAnim.start();
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        studyDb.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A tap position is one more than the index in answers, so position 1 uses answers.get(0).
        // The answer is marked with 1 in the database before VideoActivity opens with code 2.
        studyDb.markAnswerRead(userId, answers.get(position - 1).getId(), 1);
        Intent intent = new Intent(MessageActivity.this, VideoActivity.class);
        intent.putExtra("curriculumName", "");
        intent.putExtra("curriculumIcon", "");
        intent.putExtra("curriculumIntro", "");
        intent.putExtra("curriculumId", answers.get(position - 1)
                .getCurriculumId());
        intent.putExtra("lessonId", answers.get(position - 1).getTopicId());
        intent.putExtra("code", 2);
        startActivity(intent);
    }

    /**
     * Created during field initialization, so it already exists when the first onResume registers
     * it.
     */
    private BroadcastReceiver receiver = new MessageReceiver(this);
}
