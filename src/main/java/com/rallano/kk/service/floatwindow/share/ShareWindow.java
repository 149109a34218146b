/*
 * Full-screen floating window that shares a saved screenshot. onWindowShow takes the image path
 * from the show data. The top horizontal list offers share channels handled by
 * ShareItemClickListener. The lower list shows recent group and private chats: LoadSharesTask
 * loads them in the background, filters them with filterShareable, sorts them with comparator, and
 * LoadResultRunnable puts them into items. Losing focus, pressing close or finishing any share
 * closes the window.
 */
package com.rallano.kk.service.floatwindow.share;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.ContentShareActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.share.ShareManager;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.ui.HorizontalListView;
import com.rallano.kk.pages.share.ShareItemAdapter;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;

/**
 * 截屏分享悬浮窗口
 */
public class ShareWindow extends AbstractFloatWindow {

	String imagePath;
	private ListView listView;
	ShareAdapter adapter;
	/**
	 * An empty list keeps the adapter valid before loading completes; LoadResultRunnable replaces
	 * the whole list rather than adding to it.
	 */
	List items = Collections.emptyList();
	Comparator comparator = new ShareTimeComparator(this);
	/**
	 * The current user is captured once, when the window is created; ShareTargetClickListener does
	 * nothing if it is null.
	 */
	UserInfo account = GongHuiApplication.getInstance().getCurrentUser();

	public ShareWindow(StandOutWindowManager manager, Integer id) {
		super(manager, id);
	}

	@Override
	public int getWindowFlags() {
		return StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH;
	};

	@Override
	public StandOutWindowParams createLayoutParams() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int windowWidth = dm.widthPixels, windowHeight = dm.heightPixels;
		// 设为全屏
		return new StandOutWindowParams(context, windowWidth, windowHeight, Integer.MIN_VALUE,
				Integer.MIN_VALUE);
	}

	@Override
	public void onCreateView(FrameLayout frameLayout) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_share_window, frameLayout);
		HorizontalListView horizontailList = (HorizontalListView) contentView.findViewById(R.id.horizontal_list);
		contentView.findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));

		List topicItems = ShareManager.getInstance().getTopicItems();
		horizontailList.setAdapter(new ShareItemAdapter(context, topicItems, true));
		horizontailList.setOnItemClickListener(new ShareItemClickListener(this));
		listView = (ListView) contentView.findViewById(R.id.list);
		// The list is built and loading starts only after listView is set, because setupList uses
		// it.
		setupList();
	}

	@Override
	public boolean onWindowShow(WindowView id, Object data) {
		// Show data that is not a String leaves imagePath unchanged.
		if (data instanceof String) {
			imagePath = (String) data;
		}
		return super.onWindowShow(id, data);
	}

	@Override
	public void onFocusLost() {
		// Any loss of focus, such as a touch outside the window, closes it.
		windowManager.closeWindow(this);
		super.onFocusLost();
	}

	/** @param value share type, see {@link ContentShareActivity} */
	void shareWithType(int value) {
		startShareActivity(imagePath, value);
	}

	private void startShareActivity(String path, int shareType) {
		// The window is closed before the activity starts.
		windowManager.closeWindow(this);
		Intent intent = new Intent("com.rallano.kk.action.SHARE");
		intent.setClass(context, ContentShareActivity.class);
		intent.setType("image/*");
		intent.putExtra("type", shareType);
		// FLAG_ACTIVITY_NEW_TASK lets the activity start from the window's context, which is not
		// required to be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		context.startActivity(intent);
	}

	private void setupList() {
		adapter = new ShareAdapter(this);
		listView.setAdapter(adapter);
		loadShareTargets();
	}

	private void loadShareTargets() {
		TaskRunner.execute(new LoadSharesTask(this));
	}

	List filterShareable(List list) {
		List result = new ArrayList();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			RoomInfo roomInfo = (RoomInfo) iterator.next();
			// Only non-null rooms with roomId 1 or 2 are kept; for example, rooms with roomId 1,
			// null and 5 reduce to just the first.
			if (roomInfo != null && (roomInfo.roomId == 1 || roomInfo.roomId == 2))
				result.add(roomInfo);
		}
		return result;
	}
}
