/*
 * Push client that routes its hooks to OnlineService: network checks use the service's context,
 * the sleep hook releases the service's wake lock, and push messages are decoded and passed to
 * handleAnswer.
 */
package com.renrenor.week.service;

import com.renrenor.util.common.NetworkUtils;

import push.im.client.core.base.app.PushClientBase;
import push.im.client.core.base.app.PushMessage;

public class OnlineMessageClient extends PushClientBase {
	final OnlineService service;

	public OnlineMessageClient(OnlineService service, int clientType,
			int deviceId, byte[] key, String host, int port) {
		super(clientType, deviceId, key, host, port);
		this.service = service;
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
	public void onPushMessage(PushMessage message) {
		// Null or empty messages return before the packet counts are saved.
		if (message == null || message.getData() == null || message.getData().length == 0)
			return;
		if (message.getCommand() == PushMessage.CMD_PUSH) {// 收到的推送消息
			String text = null;
			try {
				// The UTF-8 body starts right after the header and spans getContentLength bytes;
				// if this throws, a NetworkUtils conversion is used instead.
				text = new String(message.getData(), PushMessage.HEADER_LENGTH, message.getContentLength(), "UTF-8");
			} catch (Exception e) {
				text = NetworkUtils.bytesToString(message.getData(), 5,message.getContentLength());
				e.printStackTrace();
			}
			System.out.println("===========消息" + text);
			service.handleAnswer(text);
		}
		this.service.savePacketCounts();
	}
}
