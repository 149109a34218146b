/*
 * Lists notification sounds and saves the user's choice. The list starts with a system-default
 * entry at index 0, followed by internal-storage audio flagged as notifications in title order;
 * each ProfileEntry holds a name and a playback URI in its subtitle. onShow marks the position
 * passed in a Bundle, a tap moves the selection and previews the sound through a lazily created
 * MediaPlayer, and the right button writes name, position and URL to shared preferences, hands the
 * name to setData, hides the page and releases the player.
 */
package com.rallano.kk.pages.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.BaseListPage;
import com.rallano.kk.pages.personal.model.ProfileEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RingtonePickerPage extends BaseListPage {
	/**
	 * Raw list of ProfileEntry, package-private so RingtoneListAdapter can read it.
	 */
	List ringtones = new ArrayList();
	private ProfileEntry currentItem;
	private RingtoneListAdapter adapter;
	private String selectedName;
	/**
	 * Index of the entry currently marked selected; onItemClick clears the mark at this index when
	 * it moves the selection.
	 */
	private int selectedPosition=0;
	private MediaPlayer player;
	private AudioManager audioManager;
	private String selectedUrl;

	public RingtonePickerPage(PageActivity activity) {
		super(activity);
		setTitle("新消息提示音");
		setRightButtonText("保存");
		showBackButton(true);
		showRightButton(true);
		loadRingtones();
	}
	private void loadRingtones() {
		ProfileEntry defaultItem = new ProfileEntry();
		defaultItem.setName("跟随系统");
		defaultItem.setSubtitle("" + RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		defaultItem.setSelected(false);
		ringtones.add(0, defaultItem);
		// Keeps rows whose is_notification is not "0", sorted by title_key.
		Cursor cursor = activity.getContentResolver().query(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[] {
						"_id", "_data", "title" }, "is_notification != ?",
						new String[] { "0" }, "title_key");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					currentItem = new ProfileEntry();
					currentItem.setName(cursor.getString(cursor
							.getColumnIndex("title")));
					// The URI is the internal audio collection plus the row id, e.g. <internal
					// URI>/42 for _id 42.
					currentItem.setSubtitle(
							MediaStore.Audio.Media.INTERNAL_CONTENT_URI
							+ "/"
							+ cursor.getString(cursor
									.getColumnIndex("_id")));
					currentItem.setSelected(false);
					ringtones.add(currentItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}
	public void onShow(Object args) {
		super.onShow(args);
		adapter = new RingtoneListAdapter(this);
		setAdapter(adapter);
		// getInt returns 0 when the key is missing, which selects the system-default entry.
		if (args instanceof Bundle) {
			int position = ((Bundle) args).getInt("ringtone_position");
			selectedUrl=((Bundle) args).getString("ringtone_url");
			setSelection(position);
			((ProfileEntry) this.ringtones.get(position)).setSelected(true);
			selectedPosition=position;
		}
	}

	/**
	 * RecvMsgNotifyPage reads ringtone_name, ringtone_position and ringtone_url back from these
	 * same preferences.
	 */
	protected void onRightClick(View v) {
		SharedPreferences sharedPreferences = GongHuiApplication.getInstance().getPreferences();
		sharedPreferences.edit().putString("ringtone_name", selectedName).commit();
		sharedPreferences.edit().putInt("ringtone_position", selectedPosition).commit();
		sharedPreferences.edit().putString("ringtone_url", selectedUrl).commit();
		setData(selectedName);
		hide();
		releasePlayer();
	}

	protected void onItemClick(ListView listView, View view,
			int position, long id) {
		super.onItemClick(listView, view, position, id);
		// Only an unselected, different entry moves the mark; tapping the current entry skips this
		// but still replays its sound below.
		if ((!((ProfileEntry) this.ringtones.get(position)).isSelected())&&selectedPosition!=position) {
			((ProfileEntry) this.ringtones.get(position)).setSelected(true);
			((ProfileEntry) this.ringtones.get(selectedPosition)).setSelected(false);
			adapter.notifyDataSetChanged();
			selectedName=((ProfileEntry) this.ringtones.get(position)).getName();
			selectedUrl=((ProfileEntry) this.ringtones.get(position)).getSubtitle();
			selectedPosition=position;
		}
		playRingtone(selectedUrl);
	}

	private void playRingtone(String url) {
		// One player is reused; reset clears the old source before setDataSource.
		synchronized (this) {
			if (this.player == null) {
				this.player = new MediaPlayer();
			}
			try {
				if (this.player != null) {
					this.player.reset();
					stopPlayback();
				}
				this.player.setDataSource(activity, Uri.parse(url));
				// STREAM_SYSTEM is also the stream whose volume gates playback below.
				this.player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
				this.player.prepare();
			} catch (SecurityException e) {
				// Any of these failures releases and nulls the player, so the start check below is
				// skipped and the next tap builds a fresh player.
				releasePlayer();
			} catch (IOException e) {
				releasePlayer();
			} catch (IllegalStateException e) {
				releasePlayer();
			}
		}
		if (this.audioManager == null) {
			this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		}
		// only play when the notification stream is not muted
		if ((this.player != null) && (this.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)!=0) && (!this.player.isPlaying())) {
			this.player.start();
		}
	}

	private void stopPlayback() {
		if (this.player.isPlaying())
			this.player.stop();
	}

	/**
	 * Setting the player to null lets playRingtone create a new one later.
	 */
	private void releasePlayer() {
		if (this.player != null) {
			this.player.reset();
			this.player.release();
			this.player = null;
		}
	}

	@Override
	public void onHide() {
		super.onHide();
	}

}
