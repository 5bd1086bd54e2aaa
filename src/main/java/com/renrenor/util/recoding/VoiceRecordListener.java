package com.renrenor.util.recoding;

/**
 * 录音按钮的录音过程回调
 */
public interface VoiceRecordListener {

	/**
	 * 开始录音
	 */
	public void onRecordStart();

	/**
	 * 录音结束 (发送或取消)
	 */
	public void onRecordFinish();

	/**
	 * 手指上滑 (isPaused 为 true, 松开即取消) 或滑回按钮 (false)
	 */
	public void onRecordPaused(boolean isPaused);

	/**
	 * 录音时长, 毫秒
	 */
	public void onRecordTimeUpdate(long time);

	/**
	 * 录音中定时回调: 音量等级 1-7, 时长 (毫秒), 手指是否上滑
	 */
	public void onRecordSlide(int voice, long time, boolean isSlideUp);
}
