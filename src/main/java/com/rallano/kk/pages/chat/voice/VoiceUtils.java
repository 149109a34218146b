/*
 * Helpers for voice urls and files. A "--" suffix carries an integer after a url or path, the
 * local cache path is derived from the url's hash, and downloads are started as
 * VoiceDownloadTasks.
 */
package com.rallano.kk.pages.chat.voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.rallano.kk.utils.FileUtils;

import java.io.File;

public class VoiceUtils {

	/**
	 * Appends the index to the url, separated by "--".
	 * @param url
	 * @param index
	 * @return new url joined with index
	 */
	public static String addIndexSuffix(String url, int index) {
		return url + "--" + index;
	}

	/**
	 * "abc--7" gives ("abc", 7). Without "--", or with no text after it, the input comes back
	 * unchanged with 0. Only the first two segments count, and a non-digit second segment gives 0.
	 */
	public static Pair splitIndexSuffix(String url) {
		int channel = 0;
		if (!url.contains("--")) {
			return new Pair<String, Integer>(url, 0);
		}
		String[] results = url.split("--");
		if (results == null || results.length <= 1) {
			return new Pair<String, Integer>(url, 0);
		}
		url = results[0];
		String ch = results[1];
		if (TextUtils.isDigitsOnly(ch)) {
			channel = Integer.valueOf(ch);
		}

		return new Pair<String, Integer>(url, channel);
	}

	
	/**
	 * An existing file is renamed to its path plus "--" and the index; a missing file or a failed
	 * rename returns the original absolute path.
	 */
	public static String renameWithIndex(File saved, int index) {
		String path=null;
		if (!saved.exists()) {
			path=saved.getAbsolutePath();
		} else {
			File renamed=new File(saved.getAbsolutePath()+"--"+index);
			if (saved.renameTo(renamed)) {
				path=renamed.getAbsolutePath();
			} else {
				path=saved.getAbsolutePath();
			}
		}		
		return path;
	}	
	
	
	public static int indexOfFile(File file) {
		String name=file.getAbsolutePath();
		return indexOfPath(name);
	}
	
	/**
	 * Reads the digits after the last "--", e.g. "voice_5--12" gives 12; no "--" or non-digit text
	 * gives 0.
	 */
	public static int indexOfPath(String filepath) {
		int index=0;
		if (filepath.contains("--")) {
			String temp=filepath.substring(filepath.lastIndexOf("--")+"--".length());
			if (TextUtils.isDigitsOnly(temp)) {
				index=Integer.parseInt(temp);
			}
		}
		return index;
	}

	/**
	 * The same url always maps to the same file, named voice_ followed by url.hashCode(), which
	 * can be negative.
	 */
	public static String getLocalVoicePath(Context context, String voiceUrl) {
		File voiceDir = FileUtils.getDirectory(context, "voice");
		StringBuilder sb = new StringBuilder();
		sb
				.append(voiceDir.getAbsolutePath())
				.append(File.separator)
				.append("voice_").append(voiceUrl.hashCode());
		return sb.toString();
	}

	public static String cacheVoiceFile(Context context, File file, String key) {
		String newFileName = getLocalVoicePath(context, key);
		boolean success = FileUtils.moveFile(file.getAbsolutePath(),
				newFileName);
		return success ? newFileName : null;
	}

	public static VoiceDownloadTask startDownload(String url, String file, VoiceDownloadListener listener) {
		VoiceDownloadTask task=new VoiceDownloadTask(listener);
		task.execute(url, file);
		return task;
	}
	
}
