package com.renrenor.week.service;

import com.renrenor.util.common.NetworkUtils;

import push.im.client.core.base.app.PushClientBase;
import push.im.client.core.base.app.PushMessage;

public class OnlineMessageClient extends PushClientBase {
	final OnlineService service;

	public OnlineMessageClient(OnlineService context, int clientType,
			int deviceId, byte[] key, String host, int port) {
		super(clientType, deviceId, key, host, port);
		service = context;
	}

	@Override
	public boolean hasNetworkConnection() {
		return NetworkUtils.isNetworkAvailable(this.service);
	}

	@Override
	public void trySleep() {
		this.service.releaseWakeLock();
	}

	@Override
	public void onPushMessage(PushMessage ap) {
		if (ap == null || ap.getData() == null || ap.getData().length == 0)
			return;
		if (ap.getCommand() == 32) {// 收到的推送消息
			String vxt = null;
			try {
				vxt = new String(ap.getData(), 21, ap.getContentLength(), "UTF-8");
			} catch (Exception ee) {
				vxt = NetworkUtils.bytesToString(ap.getData(), 5,ap.getContentLength());
				ee.printStackTrace();
			}
			System.out.println("===========消息" + vxt);
			service.handleAnswer(vxt);
		}
		this.service.saveProgress();
	}
}
