/*
 * Builds a floating settings panel with two preference checkboxes, a volume seek bar and a second
 * confirmation view that closes the float windows for the current game. populateContent inflates
 * the layout and initViews wires every view to this object. Each time the window is shown,
 * refreshVolumeUi syncs the seek bar with the notification volume and attaches the seek bar
 * listener; onWindowClose detaches it again. A seek bar move applies the same percentage to both
 * the notification and voice call streams, and each checkbox change is written straight to the
 * default SharedPreferences.
 */
package com.rallano.kk.service.floatwindow.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.service.floatwindow.DisabledWindowStore;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.HeadsetMonitor;
import com.rallano.kk.service.floatwindow.LayoutFloatWindow;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.ui.WindowView;

public class FloatSettingWindow extends LayoutFloatWindow implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Floor for the voice call stream: a percentage that maps to level 0 is raised to this, so the
	 * slider never sets the stream to 0.
	 */
	private final int minVoiceVolume = 1;
	/**
	 * Floor for the notification stream, and also the level at or below which updateVolumeIcon
	 * shows the "off" icon.
	 */
	private final int minMediaVolume = 1;

	private AudioManager audioManager;
	/**
	 * Read once in the constructor; every conversion between a percentage and a stream level
	 * scales by these.
	 */
	private final int maxMediaVolume;
	private final int maxVoiceVolume;

	private View layoutVolume;
	private View layoutNormal;
	private View layoutConfig;

	private ImageView volumeIcon;

	private SeekBar volumeSeekBar;
	private CheckBox msgPreviewBox;
	private CheckBox voiceAutoPlayBox;

	public FloatSettingWindow(StandOutWindowManager manager, Integer id) {
		super(manager, id);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		maxVoiceVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		setDismissOnTouch(false);
		setDismissOnLeave(true);
	}

	@Override
	public int getWindowFlags() {
		// Combines two flags: one asks for touches outside the window, the other stops the window
		// body from being dragged.
		return StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH | StandOutFlags.FLAG_BODY_MOVE_DISABLE;
	}

	@Override
	protected void populateContent(FrameLayout frame) {
		// Because frame is passed as the parent, the layout is attached to frame and frame is
		// returned, so initViews searches inside it.
		View root = LayoutInflater.from(context).inflate(R.layout.view_floating_setting_window, frame);
		initViews(root);
	}

	@Override
	public boolean onWindowShow(WindowView value, Object object) {
		// Runs before super on every show, so a volume or headset change made while the window was
		// hidden is reflected.
		refreshVolumeUi();
		return super.onWindowShow(value, object);
	}

	@Override
	public boolean onWindowClose(WindowView value) {
		// Detached here and attached again in refreshVolumeUi only after setProgress, so the
		// programmatic progress update on the next show does not write volumes back.
		volumeSeekBar.setOnSeekBarChangeListener(null);
		return super.onWindowClose(value);
	}

	private void refreshVolumeUi() {
		// With a headset plugged in, the volume row is hidden but keeps its space, and the seek
		// bar listener is not attached.
		if (HeadsetMonitor.isHeadsetPlugged()) {
			layoutVolume.setVisibility(View.INVISIBLE);
		} else {
			layoutVolume.setVisibility(View.VISIBLE);

			int mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			// Example: level 3 with a maximum of 7 gives 300 / 7 = 42.85, truncated to 42.
			int volumePercent = (int) ((mediaVolume * 100f) / maxMediaVolume);
			volumeSeekBar.setProgress(volumePercent);
			volumeSeekBar.setOnSeekBarChangeListener(this);
			updateVolumeIcon(mediaVolume);
		}
	}

	private void setMediaVolumePercent(int percent) {
		// Example: maximum 7 at 10% gives 0.7, truncated to 0 and then raised to minMediaVolume.
		// At 42% it gives 2.94, truncated to 2.
		int volume = (int) (maxMediaVolume * percent / 100f);
		if (volume == 0) {
			volume = minMediaVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
		// The icon follows the level actually set after the floor is applied, not the raw
		// percentage.
		updateVolumeIcon(volume);
	}

	private void setVoiceVolumePercent(int percent) {
		// Same mapping as the notification stream but uses the voice call maximum; for example,
		// maximum 5 at 50% gives level 2.
		int volume = (int) (maxVoiceVolume * percent / 100f);
		if (volume == 0) {
			volume = minVoiceVolume;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_ALLOW_RINGER_MODES);
	}

	private void updateVolumeIcon(int volume) {
		// Level 1 counts as "off", so the lowest level the slider can set shows the muted icon.
		if (volume <= minMediaVolume) {
			volumeIcon.setImageResource(R.drawable.icon_volume_off);
		} else {
			volumeIcon.setImageResource(R.drawable.icon_volume_on);
		}
	}

	private void initViews(View root) {
		layoutNormal = root.findViewById(R.id.layout_normal);
		// Clicks on whole rows are handled in onClick, which toggles the matching checkbox and so
		// triggers onCheckedChanged.
		View msgPreviewLayout = layoutNormal.findViewById(R.id.layout_msg_preview);
		msgPreviewLayout.setOnClickListener(this);
		View autoPlayLayout = layoutNormal.findViewById(R.id.layout_voice_auto_play);
		autoPlayLayout.setOnClickListener(this);
		View closeBtn = layoutNormal.findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(this);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		msgPreviewBox = (CheckBox) layoutNormal.findViewById(R.id.cb_msg_preview);
		// Both options default to true when they have never been stored.
		boolean showPreview = sp.getBoolean("pref_key_float_window_show_preview_msg", true);
		msgPreviewBox.setChecked(showPreview);
		// The listener is attached after setChecked, so restoring the saved value does not write
		// it back.
		msgPreviewBox.setOnCheckedChangeListener(this);

		voiceAutoPlayBox = (CheckBox) layoutNormal.findViewById(R.id.cb_voice_auto_play);
		boolean autoPlay = sp.getBoolean("pref_key_float_window_auto_play_voice", true);
		voiceAutoPlayBox.setChecked(autoPlay);
		voiceAutoPlayBox.setOnCheckedChangeListener(this);

		layoutConfig = root.findViewById(R.id.layout_config);
		View cancelBtn = layoutConfig.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(this);
		// The same local variable is reused to wire the confirm button.
		cancelBtn = layoutConfig.findViewById(R.id.btn_config);
		cancelBtn.setOnClickListener(this);

		layoutVolume = layoutNormal.findViewById(R.id.layout_volume_adjust);
		volumeIcon = (ImageView) layoutNormal.findViewById(R.id.iv_volume_icon);
		volumeSeekBar = (SeekBar) layoutNormal.findViewById(R.id.sb_volume);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		// Identity comparison picks the preference key; any other button is ignored. commit writes
		// synchronously.
		if (msgPreviewBox == buttonView) {
			editor.putBoolean("pref_key_float_window_show_preview_msg", isChecked).commit();
		} else if (voiceAutoPlayBox == buttonView) {
			editor.putBoolean("pref_key_float_window_auto_play_voice", isChecked).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// btn_close switches to the confirmation view, btn_cancel returns to the normal view,
			// and btn_config reports the action, closes the windows and disables them for the
			// game, then calls showFloatWindow.
			case R.id.btn_cancel:
				layoutConfig.setVisibility(View.GONE);
				layoutNormal.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_config:
				reportForceClosed();
				launchGameFromFloat();
				FloatWindowManager.showFloatWindow(context);
				break;
			case R.id.btn_close:
				layoutNormal.setVisibility(View.GONE);
				layoutConfig.setVisibility(View.VISIBLE);
				break;
			case R.id.layout_msg_preview:
				msgPreviewBox.setChecked(!msgPreviewBox.isChecked());
				break;
			case R.id.layout_voice_auto_play:
				voiceAutoPlayBox.setChecked(!voiceAutoPlayBox.isChecked());
				break;
			default:
				break;
		}
	}

	private void reportForceClosed() {
		// Casts context to FloatWindowService. A missing "GameId" property is concatenated into
		// the report as the text "null".
		String gameId = (String) ((FloatWindowService) context).getProperty("GameId");
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("fw_set_force_closed`" + gameId + "``");
	}

	/**
	 * Closes every window of the service, then records the game package in DisabledWindowStore,
	 * which isGameDisableFloatWindow later reads. A null package is not recorded.
	 */
	private void launchGameFromFloat() {
		((FloatWindowService) context).closeAllWindows();
		String gamePkgName = (String) ((FloatWindowService) context).getProperty("GamePkgName");
		if (gamePkgName != null) {
			DisabledWindowStore.addDisabledWindow(context, gamePkgName);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The fromUser flag is not checked; every progress change sets both streams from the same
		// percentage.
		setMediaVolumePercent(progress);
		setVoiceVolumePercent(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
