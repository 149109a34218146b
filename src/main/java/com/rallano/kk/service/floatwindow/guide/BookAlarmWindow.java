/*
 * Shows a floating notice for a booked item, built from a Bundle carrying scene_id, pre_get_time
 * and name, with confirm and cancel buttons. Messages store the Bundle and refresh a fixed title
 * plus the name. Confirm opens MainActivity on target page 2 with the scene_id and then closes the
 * window; cancel only closes it. On show it may play the default ringtone, depending on the
 * current user's notify setting. On hide it stops that ringtone and drops the stored data.
 */
package com.rallano.kk.service.floatwindow.guide;

import android.content.Intent;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;

/**
 * 游戏预约提醒悬浮窗口
 * 
 */
public class BookAlarmWindow extends AbstractFloatWindow implements View.OnClickListener {
	/**
	 * Bundle from the last onMessage; set to null on hide, so confirm then only closes the window.
	 */
	private Bundle data;
	/**
	 * Ringtone created by the most recent onWindowShow; it stays null if the user never had the
	 * alarm notify way.
	 */
	private Ringtone ringtone;

	private TextView titleView;
	private TextView alertTextView;

	public BookAlarmWindow(StandOutWindowManager manager, Integer id) {
		super(manager, id);
		
		// With this off, onBackPressed returns false and the back key does not close the window.
		setDismissOnTouch(false);
	}

	@Override
	public int getWindowFlags() {
		return StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH;
	}

	@Override
	public StandOutWindowParams createLayoutParams() {
		Resources res = context.getResources();
		return new StandOutWindowParams(context,
				res.getDimensionPixelOffset(R.dimen.float_window_dialog_width),
				res.getDimensionPixelOffset(R.dimen.float_window_dialog_height),
				Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	@Override
	public void onCreateView(FrameLayout contentView) {
		View customLayout = LayoutInflater.from(context).inflate(
				R.layout.view_floating_book_alarm_window, contentView);
		bindViews(customLayout);
	}

	private void bindViews(View v) {
		v.findViewById(R.id.btn_confirm).setOnClickListener(this);
		v.findViewById(R.id.btn_cancel).setOnClickListener(this);

		titleView = (TextView) v.findViewById(R.id.tv_title);
		alertTextView = (TextView) v.findViewById(R.id.tv_alert_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				// Falls through to btn_cancel, so confirming also closes the window.
				openMainPage();
			case R.id.btn_cancel:
				windowManager.closeWindow(BookAlarmWindow.this);
				break;
		}
	}

	private void openMainPage() {
		if (data != null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("target_page", 2);
			// Bundle.getLong returns 0 when scene_id is absent, so MainActivity would receive 0.
			intent.putExtra("scene_id", data.getLong("scene_id"));
			context.startActivity(intent);
		}
	}

	@Override
	public void onMessage(int msg, Object object) {
		// Only a Bundle replaces data and refreshes the views; every message, Bundle or not, is
		// then passed to the base class.
		if (object instanceof Bundle) {
			data = (Bundle) object;
			refreshContent();
		}
		super.onMessage(msg, object);
	}

	private void refreshContent() {
		if (data != null) {
			long sceneId = data.getLong("scene_id");
			long beginTime = data.getLong("pre_get_time");
			String name = data.getString("name");
			
			titleView.setText("礼包上架通知");
			alertTextView.setText(name);
		}
	}

	/**
	 * The default ringtone plays on show only when the book notify way is 1, the alarm. The field is replaced each
	 * time, and playRingtone restarts it if it is already playing.
	 */
	@Override
	public boolean onWindowShow(WindowView window, Object object) {
		// 声音处理
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		if (user != null && user.bookNotifyWay == 1) {
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			// getRingtone can return null when the URI cannot be opened, which playRingtone
			// tolerates.
			ringtone = RingtoneManager.getRingtone(context, notification);
			playRingtone(ringtone);
		}
		return super.onWindowShow(window, object);
	}

	private void playRingtone(Ringtone ringtone) {
		if (ringtone != null) {
			if (ringtone.isPlaying()) {
				ringtone.stop();
			}
			ringtone.play();
		}
	}

	private void stopRingtone(Ringtone ringtone) {
		if (ringtone != null) {
			ringtone.stop();
		}
	}

	@Override
	public boolean onWindowHide(WindowView window) {
		data = null;
		// stopRingtone accepts null, which covers a window that never created a ringtone.
		stopRingtone(ringtone);
		return super.onWindowHide(window);
	}

	@Override
	public boolean onBackPressed() {
		// Back closes the window only when dismissOnTouch is true; otherwise the key is left to
		// the caller.
		if (dismissOnTouch) {
			windowManager.closeWindow(BookAlarmWindow.this);
			return true;
		} else {
			return false;
		}
	}

}
