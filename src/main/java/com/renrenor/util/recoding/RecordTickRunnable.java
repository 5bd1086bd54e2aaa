package com.renrenor.util.recoding;

/**
 * Reports the recording time and volume of the button while it records.
 */
class RecordTickRunnable implements Runnable {

	final VoiceRecordButton button;

	RecordTickRunnable(VoiceRecordButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.onTick();
	}
}
