package com.rallano.kk.pages.video.biz;

import java.util.TimerTask;

/**
 * Runs every 500 ms on the service's timer and adds the tick to the recorded time while recording.
 */
class RecordTimerTask extends TimerTask {

	final RecordService service;

	RecordTimerTask(RecordService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (RecordService.isRecording()) {
			RecordHelper.addRecordTime(500);
		}
	}
}
