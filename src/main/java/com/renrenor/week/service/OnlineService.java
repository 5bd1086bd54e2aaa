/*
 * Keeps a push connection alive and turns received answers into broadcasts or notifications.
 * onCreate schedules a repeating wake-up alarm, loads preferences, creates a partial wake lock,
 * builds the client from saved connection parameters and registers a stop receiver. Start commands
 * named TICK or RESET acquire the wake lock, RESET also rebuilds the client, and the client's
 * trySleep releases the lock again. Each answer passed to handleAnswer is stored once per user,
 * then routed by the page name saved in the activity preferences.
 */
package com.renrenor.week.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.renrenor.util.common.DeviceUtil;
import com.renrenor.util.common.NetworkUtils;
import com.renrenor.util.common.ToastUtil;
import com.renrenor.week.activity.MessageActivity;
import com.renrenor.week.activity.R;
import com.renrenor.week.bean.Answer;
import com.renrenor.week.database.DatabaseHelper;
import com.renrenor.week.receiver.TickAlarmReceiver;
import com.renrenor.week.util.JsonUtils;
import com.renrenor.week.util.LoginPrefs;

import push.im.client.core.base.app.PushParams;

/**
 * 推送消息服务
 */
public class OnlineService extends Service {

	/**
	 * 未读消息数
	 */
	public static int unreadCount = 0;
	/**
	 * 消息模块的编号
	 */
	private static int clientType = 2;

	/**
	 * Replaced by restartClient, which stops the previous one first; onDestroy stops it too.
	 */
	OnlineMessageClient client;
	PowerManager.WakeLock wakeLock;
	protected PendingIntent alarmIntent;
	protected TickAlarmReceiver tickReceiver = new TickAlarmReceiver();
	/**
	 * Opened afresh in each handleAnswer call and closed on both branches there.
	 */
	private DatabaseHelper answerStore;
	private LoginPrefs userManager;
	private SharedPreferences activityPrefs;
	private NotificationManager notificationManager;
	private OnlineStopReceiver stopReceiver;
	private SharedPreferences lessonPrefs;
	/**
	 * Sets the logged-in user's id on the given answer and returns that same object.
	 */
	private Answer attachMyId(Answer answer) {
		String myId = userManager.getLoginInfo().getId();
		answer.setMyId(myId);
		return answer;

	}

	void handleAnswer(String msgText) {
		Answer answer = JsonUtils.fromJson(msgText, Answer.class);
		answerStore = new DatabaseHelper(OnlineService.this);
		// Duplicates are found by user id and answer id and return before any broadcast or
		// notification, so a redelivered answer is shown once.
		boolean hasAnswer = answerStore.hasAnswer(
				userManager.getLoginInfo().getId(), answer.getId());
		if (!hasAnswer) {
			answerStore.saveAnswer(attachMyId(answer));
			answerStore.close();
		} else {
			answerStore.close();
			return;// 已存在该条消息
		}
		// An empty or unknown page name falls through to the notification branch.
		String activityName = activityPrefs.getString("activity", "");

		if(activityName.equals("video")){
			// The video screen is updated directly only when the saved lesson id, default 0,
			// matches the answer's topic id; any other lesson gets a notification.
			int course_lessonid=lessonPrefs.getInt("lessonid", 0);
			if(course_lessonid==answer.getTopicId()){
				Intent intentBroadcast = new Intent("video");
				intentBroadcast.putExtra("answerData", answer);
				sendBroadcast(intentBroadcast);
				System.out.println("处于答疑界面，广播更新");
			}else{
				showNotification(5, R.drawable.ic_launcher, MessageActivity.class,
				answer);
			}
		}else if (activityName.equals("main")) {// 当前处于首页
			// The main page is only told to refresh; unlike the video and message cases, no answer
			// is attached.
			Intent intentBroadcast = new Intent("main");
			sendBroadcast(intentBroadcast);
			System.out.println("处于首页，广播更新");
		} else if (activityName.equals("message")) {// 当前处于单消息页
			Intent intentBroadcast = new Intent("message");
			intentBroadcast.putExtra("answerData", answer);
			sendBroadcast(intentBroadcast);
			System.out.println("处于单消息页，广播更新");
		} else {// 当前处于其他页
			showNotification(5, R.drawable.ic_launcher, MessageActivity.class,
					answer);
		}

	}

	/**
	 * 弹出的提示框
	 */
	private void showToast(String msg) {
		// 主线程已有Looper，只在没有Looper的线程上准备并循环
		boolean noLooper = Looper.myLooper() == null;
		if (noLooper)
			Looper.prepare();
		ToastUtil.show(this, msg);
		if (noLooper)
			Looper.loop();
	}

	@Override
	public void onCreate() {
		scheduleAlarm();
		activityPrefs = getSharedPreferences("activity", Context.MODE_PRIVATE);
		lessonPrefs = getSharedPreferences("lessonid", Context.MODE_PRIVATE);
		userManager = LoginPrefs.getInstance(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OnlineService");
		this.restartClient();
		IntentFilter filter = new IntentFilter();
		filter.addAction("stopServiece");
		stopReceiver = new OnlineStopReceiver(this);
		this.registerReceiver(stopReceiver, filter);
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A null intent, as a sticky restart may deliver, throws here and is swallowed, so
			// only the packet counts get saved.
			String cmd = intent.getStringExtra("CMD");
			if (cmd == null)
				cmd = "";
			// TICK only acquires the lock when it isn't already held; the running client is kept.
			if (cmd.equals("TICK") && wakeLock != null && !wakeLock.isHeld()) {
				wakeLock.acquire();
			}
			if (cmd.equals("RESET")) {
				if (wakeLock != null && !wakeLock.isHeld()) {
					wakeLock.acquire();
				}
				this.restartClient();
			}
			if (cmd.equals("TOAST")) {
				String toast = intent.getStringExtra("TEXT");
				if (toast != null && toast.trim().length() != 0)
					showToast(toast);
			}
		} catch (Exception e) {

		}
		savePacketCounts();
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	/**
	 * Counts are stored as strings under the PushParams preference names.
	 */
	protected void savePacketCounts() {
		if (client == null)
			return;
		long up = client.getSentPackets();
		long down = client.getReceivedPackets();
		SharedPreferences pref = getSharedPreferences(PushParams.PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PushParams.SENT_PACKETS, up + "");
		editor.putString(PushParams.RECEIVED_PACKETS, down + "");
		editor.commit();
	}

	protected void restartClient() {
		SharedPreferences pref = getSharedPreferences(PushParams.PREFS_NAME,Context.MODE_PRIVATE);
		String host = pref.getString(PushParams.HOST, "");
		String port = pref.getString(PushParams.PORT, "");
		String user = pref.getString(PushParams.USER, "");
		String key = pref.getString(PushParams.KEY, "");
		// Any missing or blank parameter returns early and leaves any running client untouched.
		if (host == null || host.trim().length() == 0 || port == null
				|| port.trim().length() == 0 || user == null
				|| user.trim().length() == 0 || key == null
				|| key.trim().length() == 0) {
			// 缺少连接参数
			return;
		}
		if (this.client != null) {
			try {
				this.client.stop();
			} catch (Exception e) {
			}
		}
		try {
			byte[] keyBytes = NetworkUtils.toBytes(key);
			new String(keyBytes,"utf-8");
			// The app's version code is passed in the deviceId position.
			client = new OnlineMessageClient(this, OnlineService.clientType,
					DeviceUtil.getVersionCode(this), NetworkUtils.toBytes(key), host,
					Integer.parseInt(port));
			client.setHeartbeatInterval(25);
			client.start();
			SharedPreferences.Editor editor = pref.edit();
			// Counts restart from zero, so the saved values describe only the new client.
			editor.putString(PushParams.SENT_PACKETS, "0");
			editor.putString(PushParams.RECEIVED_PACKETS, "0");
			editor.commit();
		} catch (Exception e) {
			// E.g. a non-numeric port makes parseInt throw, which ends here with a toast after the
			// old client was already stopped.
			showToast("操作失败：" + e.getMessage());
		}
	}

	protected void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	protected void scheduleAlarm() {
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(this, TickAlarmReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent, which cancelAlarm
		// later matches.
		alarmIntent = PendingIntent.getBroadcast(this, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 每50秒钟定时叫醒程序
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), 50 * 1000, alarmIntent);
	}

	protected void cancelAlarm() {
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(alarmIntent);
	}

	private void showNotification(int id, int icon, Class<?> cls, Answer answer) {
		// The static count grows with each notification and appears in both the text and the
		// badge, e.g. the third gives "您有3条未读消息".
		unreadCount++;
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点过之后消失
		notification.defaults = Notification.DEFAULT_ALL;
		notification.icon = icon;
		notification.when = System.currentTimeMillis();
		Intent intent = new Intent(OnlineService.this, cls);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, "微课", "您有" + unreadCount + "条未读消息",
				contentIntent);
		notification.tickerText = "微课";
		notification.number = unreadCount;
		// Both callers pass id 5, so each new notification replaces the previous one.
		notificationManager.notify(id, notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.client != null)
			try {
				this.client.stop();
			} catch (Exception e) {
			}
		cancelAlarm();
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app posted, not only the message one.
		manager.cancelAll();
		releaseWakeLock();
		// Pairs with the registration in onCreate.
		unregisterReceiver(stopReceiver);

	}
}
