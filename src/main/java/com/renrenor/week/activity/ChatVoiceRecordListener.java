/*
 * Drives the chat screen's voice-record popup from record-button events, sharing the activity's
 * recordButton and recordHelper fields. onRecordStart swaps the button background and creates and
 * shows a new VoiceRecordHelper, which pause, time and slide events then update with tips and
 * volume. onRecordFinish dismisses that helper and restores the background. The other callbacks
 * expect onRecordStart to have set recordHelper first.
 */
package com.renrenor.week.activity;

import com.renrenor.util.common.ToastUtil;
import com.renrenor.util.common.VoiceRecordHelper;
import com.renrenor.util.recoding.VoiceRecordButton;
import com.renrenor.util.recoding.VoiceRecordListener;

class ChatVoiceRecordListener implements VoiceRecordListener {

	final ChatListActivity chatListActivity;

	ChatVoiceRecordListener(ChatListActivity chatListActivity) {
		this.chatListActivity = chatListActivity;
	}

	@Override
	public void onRecordFinish() {
		chatListActivity.recordHelper.dismiss();
		chatListActivity.recordButton.setBackgroundResource(R.drawable.recodebt);
	}

	@Override
	public void onRecordStart() {
		chatListActivity.recordButton.setBackgroundResource(R.drawable.recodebt2);
		chatListActivity.recordHelper = new VoiceRecordHelper(chatListActivity);
		chatListActivity.recordHelper.show();
		chatListActivity.recordHelper.setVolume(1);
	}

	@Override
	public void onRecordPaused(boolean isPaused) {
		if (isPaused) {
			chatListActivity.recordHelper.showPausedTip();
		} else {
			chatListActivity.recordHelper.showRecordingTip();
		}
	}

	@Override
	public void onRecordTimeUpdate(long time) {
		// At or past maxRecordTime the tip is set to mode 0, the button goes to its "max" state
		// and a toast says the maximum recording time is reached; from warnRecordTime up to the
		// max, mode 1 is shown instead.
		if (time >= VoiceRecordButton.maxRecordTime) {
			chatListActivity.recordHelper.setTimeTip(0);
			chatListActivity.recordButton.setState("max");
			ToastUtil.show(chatListActivity.getApplicationContext(), "已达到最大录音时间");
		} else if (time >= VoiceRecordButton.warnRecordTime) {
			chatListActivity.recordHelper.setTimeTip(1);
		}
	}

	@Override
	public void onRecordSlide(int voice, long time, boolean isSlideUp) {
		// Ignored once the finger has slid up; otherwise, up to and including warnRecordTime the
		// volume level is shown, and after it the time tip is refreshed.
		if (!isSlideUp) {
			if (time <= VoiceRecordButton.warnRecordTime) {
				chatListActivity.recordHelper.setVolume(voice);
			} else {
				chatListActivity.recordHelper.refreshTimeTip();
			}
		}
	}

}
