/*
 * Captures microphone PCM for a VoiceEncoder on its own thread. While the encoder is recording, it
 * reads 320-byte chunks from the encoder's AudioRecord, reports a volume level for each read, and
 * hands a copy of each chunk to the encoder's data queue.
 */
package com.rallano.kk.pages.chat.voice;

import android.media.AudioRecord;

import com.rallano.kk.lib.log.Logger;

class RecorderThread extends Thread {
	
	final VoiceEncoder recorder;
	
	RecorderThread(VoiceEncoder recorder) {
		this.recorder=recorder;
		this.setName("RecorderThread");
	}
	
	@Override
	public void run() {
		super.run();
		// One buffer is reused for every read, so whatever is queued must be a copy.
		byte[] pcmBuffer = new byte[320];
		int pcmSize = 0;
		String pcmFilePath = recorder.outputPath + "pcm";
		String encFilePath = recorder.outputPath + "enc";
		// Loops while recording. audioRecord is checked again inside the VoiceEncoder
		// class lock because it can change between the checks.
		while (recorder.state == recorder.STATE_RECORDING) {
			if (recorder.audioRecord != null) {
				synchronized (VoiceEncoder.class) {
					if (recorder.audioRecord != null) {
						pcmSize = recorder.audioRecord.read(pcmBuffer, 0,
								pcmBuffer.length);
						// A read error code ends the loop and, with it, the thread.
						if (pcmSize == AudioRecord.ERROR_INVALID_OPERATION
								|| pcmSize == AudioRecord.ERROR_BAD_VALUE) {
							Logger.verbose("audio recorder read wrong data !!! --> break the loop !!!");
							break;
						}
						Logger.verbose("audio recorder read data --> "
								+ pcmSize);
						if (recorder.callback != null) {
							int volume = recorder.getVolumeLevel(pcmBuffer, pcmSize);
							recorder.callback.onProgress(volume);
						}
					}

				}
			}
			if (pcmSize < 1)
				continue;
			if (recorder.dataQueue != null) {
				try {
					// A clone is queued because the next read overwrites pcmBuffer; queuing the
					// array itself would let consumers see later audio.
					recorder.dataQueue.put(pcmBuffer.clone());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
