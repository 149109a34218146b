/*
 * Shows a floating invitation for a game described by a Bundle handed to onWindowShow, with a
 * description, a logo and a start button. Start launches the installed game through its launch
 * intent. When no launch intent is found, it opens download_url in a viewer instead; either way
 * the window then closes. Cancel only closes it. Unlike the other dialog windows here, the data
 * arrives on show rather than through onMessage, and it is cleared again on hide.
 */
package com.rallano.kk.service.floatwindow.guide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.ringtone.RingtonePlayer;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;

public class SummonedWindow extends AbstractFloatWindow implements
		View.OnClickListener {
	private Bundle data;

	private Button startButton;
	private TextView descView;
	private ImageView gameLogoView;

	public SummonedWindow(StandOutWindowManager manager, Integer id) {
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
		return new StandOutWindowParams(
				context,
				res.getDimensionPixelOffset(R.dimen.float_window_dialog_width),
				res.getDimensionPixelOffset(R.dimen.float_window_summoned_dialog_height),
				Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	@Override
	public void onCreateView(FrameLayout contentView) {
		View customLayout = LayoutInflater.from(context).inflate(
				R.layout.view_floating_summoned_window, contentView);
		bindViews(customLayout);
	}

	private void bindViews(View v) {
		startButton = (Button) v.findViewById(R.id.btn_start);
		startButton.setOnClickListener(this);

		v.findViewById(R.id.btn_cancel).setOnClickListener(this);

		descView = (TextView) v.findViewById(R.id.tv_desc);
		gameLogoView = (ImageView) v.findViewById(R.id.iv_game_logo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_start:
				// Falls through to btn_cancel, so starting also closes the window.
				launchGame();
			case R.id.btn_cancel:
				windowManager.closeWindow(SummonedWindow.this);
				break;
		}
	}

	private void launchGame() {
		if (data != null) {
			// 打开游戏
			String packageName = data.getString("package");
			Intent intent = null;
			// Any exception from the lookup is swallowed and leaves intent null, so the download
			// path runs.
			try {
				intent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
			} catch (Exception e) {
			}
			if (intent == null) {
				try {
					// 跳转至下载地址
					String action = Intent.ACTION_VIEW;
					String downloadUrl = data.getString("download_url");
					Uri uri = Uri.parse(downloadUrl);
					// If no activity handles the URI, startActivity throws, and the catch below
					// only prints the error.
					intent = new Intent(action, uri);
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 打开客户端
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	private void refreshContent() {
		if (data != null) {
			String logoUrl = data.getString("logo_url");
			String desc = data.getString("content");
			descView.setText(desc);

			// 是否安装了该游戏
			try {
				// getPackageInfo serves only as an installed check; NameNotFoundException switches
				// the button label to the download text.
				String packageName = data.getString("package");
				context
						.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				startButton.setText("下载游戏");
			}

			// The logo is loaded from logo_url, with the default avatar as the placeholder.
			ImageCacheManager.getCache().displayImage(gameLogoView, logoUrl,
					R.drawable.game_default_avatar_big);
		}
	}

	@Override
	public boolean onWindowShow(WindowView window, Object object) {
		// When object is not a Bundle, data keeps its value, which is null after a hide, and
		// nothing is refreshed.
		if(object instanceof Bundle) {
			data = (Bundle) object;
			refreshContent();
		}
		// 声音处理
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		// The shared ringtone plays on every show when the user's flag two is on, whether or not
		// new data came with it.
		if(user != null && user.isFlagTwoOn()) {
			RingtonePlayer.getInstance().play(context);
		}
		return super.onWindowShow(window, object);
	}

	@Override
	public boolean onWindowHide(WindowView window) {
		// Cleared so that launchGame does nothing until the next show supplies data.
		data = null;
		return super.onWindowHide(window);
	}

	@Override
	public boolean onBackPressed() {
		if (dismissOnTouch) {
			windowManager.closeWindow(SummonedWindow.this);
			return true;
		} else {
			return false;
		}
	}
	

}
