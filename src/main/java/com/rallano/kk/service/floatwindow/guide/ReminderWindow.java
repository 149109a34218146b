/*
 * Shows a dialog-sized floating reminder for an OperateActivityInfo passed in a Bundle under
 * "info", with a countdown title, a summary and a logo image. Start opens MainActivity on target
 * page 1 for that item and then closes the window; cancel only closes it. Showing plays the shared
 * RingtonePlayer when the current user's flag two is on. Hiding clears the reminder, so
 * openMainPage does nothing until a new message arrives.
 */
package com.rallano.kk.service.floatwindow.guide;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.ringtone.RingtonePlayer;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;

public class ReminderWindow extends AbstractFloatWindow implements
		View.OnClickListener {
	private OperateActivityInfo reminder;

	private TextView titleView;
	private TextView descView;
	private ImageView logoView;

	public ReminderWindow(StandOutWindowManager manager, Integer id) {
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
				R.layout.view_floating_reminder_window, contentView);
		bindViews(customLayout);
	}

	private void bindViews(View v) {
		v.findViewById(R.id.btn_start).setOnClickListener(this);
		v.findViewById(R.id.btn_cancel).setOnClickListener(this);

		titleView = (TextView) v.findViewById(R.id.tv_title);
		descView = (TextView) v.findViewById(R.id.tv_desc);
		logoView = (ImageView) v.findViewById(R.id.iv_logo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_start:
				// Falls through to btn_cancel, so starting also closes the window.
				openMainPage();
			case R.id.btn_cancel:
				windowManager.closeWindow(ReminderWindow.this);
				break;
		}
	}

	private void openMainPage() {
		// Without a reminder the click only closes the window.
		if (reminder != null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("target_page", 1);
			intent.putExtra("id", reminder.id);
			intent.putExtra("uid", reminder.sponsorId);
			context.startActivity(intent);
		}
	}

	@Override
	public void onMessage(int msg, Object object) {
		if (object instanceof Bundle) {
			// getParcelable returns null when "info" is absent, and refreshContent then leaves the
			// views as they were.
			reminder = (OperateActivityInfo) ((Bundle) object)
					.getParcelable("info");
			refreshContent();
		}
		// Every message, Bundle or not, also reaches the base class.
		super.onMessage(msg, object);
	}

	private void refreshContent() {
		if (reminder != null) {
			descView.setText(reminder.summary);
			long t = System.currentTimeMillis();
			// The title is computed once per refresh and does not count down while the window
			// stays open.
			if (t < reminder.startTime) {
				long delta = reminder.startTime - t;
				int seconds = (int) (delta / 1000);
				// Rounded up from whole seconds: 90,500 ms gives 90 s, and 1.5 rounds up to 2
				// minutes; under one second left gives 0 s, which shows 0 minutes.
				int minutes = (int) Math.ceil(seconds / 60.0);
				titleView.setText("活动" + minutes + "分钟后开始");
			} else {
				titleView.setText("活动现在开始");
			}
			// The image is loaded from reminder.subtitle, with the default avatar as the
			// placeholder.
			ImageCacheManager.getCache().displayImage(logoView, reminder.subtitle,
					com.rallano.kk.R.drawable.game_default_avatar_big);
		}
	}

	@Override
	public boolean onWindowShow(WindowView window, Object object) {
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		if (user != null && user.isFlagTwoOn()) {
			RingtonePlayer.getInstance().play(context);
		}
		return super.onWindowShow(window, object);
	}

	@Override
	public boolean onWindowHide(WindowView window) {
		// Dropping the reminder keeps a later click from opening a stale item.
		reminder = null;
		return super.onWindowHide(window);
	}

	@Override
	public boolean onBackPressed() {
		if (dismissOnTouch) {
			windowManager.closeWindow(ReminderWindow.this);
			return true;
		} else {
			return false;
		}
	}

}
