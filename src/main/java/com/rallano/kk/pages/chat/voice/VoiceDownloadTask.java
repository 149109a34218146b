/*
 * Downloads one voice file in the background as an AsyncTask that takes the url and then the local
 * path. It deletes partial output on failure and relays progress and the result to a
 * VoiceDownloadListener from the AsyncTask main-thread callbacks.
 */
package com.rallano.kk.pages.chat.voice;

import android.os.AsyncTask;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.DownloadListener;
import com.rallano.kk.lib.util.Downloader;

import java.io.File;

public class VoiceDownloadTask extends AsyncTask<String, Integer, Boolean> 
implements DownloadListener {
	
	private VoiceDownloadListener listener;
	private boolean enabled=true;
	
	@Override
	protected Boolean doInBackground(String... pathes) {
		return download(pathes);
	}

	@Override
	protected void onProgressUpdate(Integer... progresses) {
		reportProgress(progresses);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}
	
	VoiceDownloadTask(VoiceDownloadListener listener) {
		this.listener=listener;
	}
	
	/**
	 * Mutes the progress and success callbacks; a failure is still reported.
	 */
	public void disableCallbacks() {
		enabled=false;
	}
	
	protected Boolean download(String... pathes) {
		Boolean result=null;
		// Fewer than two arguments yields null, which notifyResult reports as a failure.
		if (pathes==null||pathes.length<2) {
			return result;
		}
		String voiceUrl = pathes[0];
		String localPath = pathes[1];
		File voiceFile = new File(localPath);
		boolean downloadOk = Downloader.download(voiceUrl, voiceFile, 2, this);
		// Removing a failed file keeps later exists checks from treating it as downloaded.
		if (!downloadOk && voiceFile.exists()) {
			voiceFile.delete();
		}
		result=downloadOk;
		return result;
	}
	
	@Override
	public void onProgress(long downloaded, long total) {
		this.publishProgress((int)(downloaded/total));
	}
	
	@Override
	public void onComplete() {}
	
	@Override
	public void onError(Exception error) {
		if (error!=null) {
			Logger.error("download voice file fail: \n"+error.getMessage());
		}
	}
	
	protected void reportProgress(Integer... progresses) {
		if (listener!=null&&progresses!=null&&progresses.length>0&&enabled) {
			listener.onProgress(progresses[0]);
		}
	}
	
	/**
	 * Success needs a non-null true result and enabled callbacks; a null or false result always
	 * calls onFailure.
	 */
	protected void notifyResult(Boolean result) {
		if (listener!=null) {
			if (result!=null&&result) {
				if (enabled) {
					listener.onSuccess();
				}
			} else {
				listener.onFailure();
			}
		}
	}
	
}
