/*
 * Drives voice playback for the chat list on top of VoiceFilePlayer. A click goes through
 * onPlayClicked, which refreshes the button's VoiceTag and then either starts a download or
 * toggles playback in playTag. When VoiceFilePlayer reports a finished channel, onFinished posts a
 * PlayNextTask, and playNext picks the next matching message from the bound adapter. A
 * PlayItemTask then runs playItem, which downloads the file first if needed and then calls
 * playFile to start it, update the message status and notify that row's listener. The chain runs
 * only between bind and unbind.
 */
package com.rallano.kk.pages.chat.voice;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.widget.ListView;
import android.widget.Toast;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.ui.PlayButton;
import com.rallano.kk.pages.chat.ChatHistoryAdapter;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.service.floatwindow.HeadsetMonitor;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Singleton over VoiceFilePlayer. It tracks the one animated PlayButton and downloads missing files.
 * When a file ends, it plays the next matching message of the bound list.
 */
public class VoicePlayer implements com.rallano.kk.pages.chat.voice.PlayerCallback {

	/**
	 * Created lazily by getInstance; the constructor is the only place that registers with
	 * VoiceFilePlayer.
	 */
	private static VoicePlayer instance;

	/**
	 * Soft reference to the button animating for the current playback; null or a cleared referent
	 * means no button is tracked.
	 */
	private SoftReference playingButtonRef;
	private ListView listView;
	private ChatHistoryAdapter chatAdapter;

	/**
	 * SoftReferences to ItemProgressListeners keyed by list position, matched against row
	 * positions in scrollToItem.
	 */
	private SparseArray progressListeners=new SparseArray();

	public static VoicePlayer getInstance() {
		if (instance == null) {
			instance = new VoicePlayer();
		}
		return instance;
	}

	/**
	 * Registers for VoiceFilePlayer events once per instance.
	 */
	private VoicePlayer() {
		VoiceFilePlayer player = VoiceFilePlayer.getInstance();
		player.addListener(this);
	}

	public void setPlayingButton(PlayButton button) {
		if (playingButtonRef!=null) {
			playingButtonRef.clear();
		}
		playingButtonRef=new SoftReference(button);
	}

	public void bind(ListView listView, ChatHistoryAdapter chatlistAdapter) {
		this.listView = listView;
		this.chatAdapter = chatlistAdapter;
	}

	public void unbind() {
		this.chatAdapter = null;
		this.listView = null;
	}

	/**
	 * A newer listener for the same position replaces the old one.
	 */
	public void registerProgressListener(int index, ItemProgressListener listener) {
		SoftReference listenerSR=(SoftReference)progressListeners.get(index);
		if (listenerSR!=null&&listenerSR.get()!=null) {
			listenerSR.clear();
		}
		progressListeners.put(index, new SoftReference(listener));
	}

	public void stopPlayback() {
		VoiceFilePlayer.getInstance().stopPlayback();
		this.stopCurrent();
	}

	/***********************
	 * playing voice tab in panel
	 *************************/

	public void onPlayClicked(PlayButton button, boolean continuePlay, VoiceDownloadListener downloadListener) {
		// Order matters: an uploading message only shows a toast, and a download still running for
		// this tag blocks a second one. Otherwise playback toggles only when no download had to
		// start; after a download, playing is left to downloadListener.
		VoiceTag tag = VoiceViewHelper.prepareTag(button);
		tag.continuePlay = continuePlay;
		Context context = button.getContext();
		if (tag.uploading) {
			Toast.makeText(context, "语音正在上传中...", Toast.LENGTH_SHORT).show();
		} else {
			String voiceUrl = tag.url;
			String localPath = tag.localPath;
			if (tag.downloadTask != null && !tag.downloadTask.isCancelled() &&
					tag.downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
				Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show();
			} else {
				if (!startDownloadIfMissing(tag, voiceUrl, localPath, downloadListener)) {
					this.playTag(button, tag);
				}
			}
		}
	}

	/**
	 * Returns true when the file was missing and a download was started.
	 */
	public boolean prepareDownload(PlayButton button, VoiceDownloadListener listener) {
		VoiceTag tag = VoiceViewHelper.prepareTag(button);
		String voiceUrl = tag.url;
		String localPath = tag.localPath;
		return this.startDownloadIfMissing(tag, voiceUrl, localPath, listener);
	}

	/**
	 * A null path or an existing file returns false without downloading. Otherwise any earlier
	 * uncancelled task on the tag is cancelled, and the new task replaces it on the tag.
	 */
	public boolean startDownloadIfMissing(VoiceTag tag, String url, String path, VoiceDownloadListener listener) {
		boolean isDownloading=false;
		if (path != null && !new File(path).exists()) {
			isDownloading=true;
			if (tag.downloadTask != null && !tag.downloadTask.isCancelled()) {
				tag.downloadTask.cancel(true);
			}
			tag.downloadTask = VoiceUtils.startDownload(url, path, listener);
		}
		return isDownloading;
	}


	/**
	 * Switches tracking to this button first, then toggles: if this path is playing it stops, and
	 * otherwise playback starts.
	 */
	public void playTag(PlayButton button, VoiceTag tag) {
		this.switchPlayingButton(button, true);
		int index = tag.message.channel;
		String localPath = tag.localPath;
		VoiceFilePlayer player = VoiceFilePlayer.getInstance();
		if (player.isPlaying(localPath)) {
			player.stopPlayback();
			button.stopDrawableAnimation();
		} else {
			this.startPlayback(index, localPath, tag.continuePlay);
			button.startDrawableAnimation();
		}
	}

	private void startPlayback(int index, String localPath, boolean continuePlay) {
		VoiceFilePlayer player = VoiceFilePlayer.getInstance();
		// With continuePlay set and no headset plugged in, the player is switched to the call
		// stream before play.
		if (continuePlay && !HeadsetMonitor.isHeadsetPlugged()) {
			player.setCallStream();
		}
		player.play(index, localPath);
	}

	/**
	 * isInitiative marks a user action; only then does stopping the old button also mute its
	 * pending download.
	 */
	public void switchPlayingButton(PlayButton button, boolean isInitiative) {
		PlayButton playingButton=playingButtonRef!=null?
				(PlayButton)playingButtonRef.get():null;
		if (playingButton != null && !button.equals(playingButton)) {
			stopButton(playingButton, isInitiative);
			playingButtonRef=null;
		}
		if (playingButtonRef==null) {
			playingButtonRef=new SoftReference(button);
		}
	}

	private void stopButton(PlayButton button, boolean isInitiative) {
		if (button.isPlaying()) {
			button.stopDrawableAnimation();
		}
		VoiceTag tag = (VoiceTag) button.getTag();
		if (tag == null) {
			return;
		}
		if (isInitiative) {
			VoiceDownloadTask task = tag.downloadTask;
			if (task != null && 
					!task.isCancelled() && 
					task.getStatus() != AsyncTask.Status.FINISHED) 
			{
				task.disableCallbacks();
			}
		}
	}

	/**
	 * The reference is cleared only when the button was still animating.
	 */
	public void stopCurrent() {
		PlayButton playingButton=playingButtonRef!=null?
				(PlayButton)playingButtonRef.get():null;
		if (playingButton != null && playingButton.isPlaying()) {
			playingButton.stopDrawableAnimation();
			playingButtonRef=null;
		}
	}

	@Override
	public void onPrepared(int realChannel) {
	}
	@Override
	public void onStopped(int realChannel, String filename) {
		this.stopCurrent();
	}
	@Override
	public void onFinished(int realChannel, String filename) {
		Logger.verbose("voice play complete, index: "+realChannel+" -- file:"+filename);
		this.stopCurrent();
		// Only a non-negative channel continues to the next message.
		if (realChannel>=0) {
			this.postPlayNext(realChannel);
		}
	}
	@Override
	public void onError(String error) {
		this.stopCurrent();
	}

	/***********************
	 * playing voice tab in chat list
	 *************************/

	final void postPlayNext(int channel) {
		// Also used by PlayDownloadCallback to skip a message whose download failed.
		TaskRunner.execute(new PlayNextTask(this, channel));
	}

	public void playNext(int channel) {
		if (listView == null || chatAdapter == null) {
			return;
		}
		List messages = chatAdapter.getMessages();
		// Whether the adapter is in the float window becomes continuePlay for the next item.
		boolean isFloatWindow = chatAdapter.isFloatWindow();
		if (messages != null && messages.size()!=0) {
			// Picks the first message in list order with a channel at or above channel + 1,
			// viewType 5 and status 1024. For example, after channel 4 with matching channels 3, 7
			// and 5 in that order, 7 is chosen.
			int targetChannel = channel + 1;
			for(int i=0,size=messages.size(); i<size; i++) {
				ChatItem item = (ChatItem)messages.get(i);
				ChatMessage message = item.getMessage();
				if (message!=null&&message.channel >= targetChannel && 
						item.viewType==5 && 
						message.getStatus()==1024) {
					this.postPlayItem(message, isFloatWindow);
					break;
				}
			}
		}
	}

	private void postPlayItem(ChatMessage item, boolean continuePlay) {
		TaskRunner.post(new PlayItemTask(this, item, continuePlay));
	}

	void playItem(ChatMessage item, boolean continuePlay) {
		if (listView == null || chatAdapter == null) {
			return;
		}
		Context context = listView.getContext();
		// The part of content before "--" is the url, and the cache path is derived from it in the
		// same way as in prepareTag.
		String voicePath = (String) VoiceUtils.splitIndexSuffix(item.content).first;
		String localPath = VoiceUtils.getLocalVoicePath(context, voicePath);
		Logger.verbose("find next voice on index: "+item.channel+" -- file:"+localPath);

		// A missing file is downloaded first; PlayDownloadCallback plays it on success or skips to
		// the next message on failure.
		if (!new File(localPath).exists()) {
			Logger.verbose("voice file not exit, try download...");
			VoiceUtils.startDownload(voicePath, localPath, new PlayDownloadCallback(this, item, localPath, continuePlay));
		} else {
			this.playFile(item, localPath, continuePlay);
		}		
	}

	void playFile(ChatMessage item, String localPath, boolean continuePlay) {
		this.startPlayback(item.channel, localPath, continuePlay);
		// Moving status 1024 to 1280 here keeps playNext from choosing this message again.
		VoiceViewHelper.fixVoiceType(item);
		this.scrollToItem(item.channel);
	}

	/**
	 * Finds the visible row showing targetChannel and reports progress 0 to its listener; it does
	 * not move the list.
	 */
	private void scrollToItem(int targetChannel) {
		if (listView == null || chatAdapter == null) {
			return;
		}
		int start=listView.getFirstVisiblePosition();
		int end=listView.getLastVisiblePosition();
		for(int i=start; i<end; i++) {
			ChatItem ci=(ChatItem)chatAdapter.getItem(i);
			if (ci==null) {
				continue;
			}
			ChatMessage item=ci.getMessage();
			if (item==null) {
				continue;
			}
			if (item.channel==targetChannel) {
				notifyItemProgress(i, 0);
				break;
			}
		}
	}

	/**
	 * pos is a list position; missing or collected listeners are skipped.
	 */
	private void notifyItemProgress(int pos, int progress) {
		SoftReference listenerSR=(SoftReference)progressListeners.get(pos);
		if (listenerSR==null||listenerSR.get()==null) {
			return;
		}
		ItemProgressListener listener=(ItemProgressListener)listenerSR.get();
		listener.onProgress(progress);
	}

}
