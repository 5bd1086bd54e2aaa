/*
 * Receives the file path and length of each recorded voice sample and only prints both to standard
 * output, leaving the chat screen unchanged.
 */
package com.renrenor.week.activity;

import com.renrenor.util.recoding.VoiceSampleListener;

class ChatVoiceSampleListener implements VoiceSampleListener {

	final ChatListActivity chatListActivity;

	ChatVoiceSampleListener(ChatListActivity chatListActivity) {
		this.chatListActivity = chatListActivity;
	}

	@Override
	public void onRecordSample(String path, float time) {
		System.out.println("-----------" + path + "==========" + time);
	}

}
