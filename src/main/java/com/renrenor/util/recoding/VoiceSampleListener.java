package com.renrenor.util.recoding;

/**
 * 录音完成回调
 */
public interface VoiceSampleListener {

	/**
	 * @param path 录音文件
	 * @param time 录音时长, 秒
	 */
	public void onRecordSample(String path, float time);
}
