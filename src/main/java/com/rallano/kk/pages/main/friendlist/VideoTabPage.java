/*
 * Video page with one tab per game. Construction sets up the header (no back button, fixed title,
 * submit icon on the right button), finds the tab strip and pager, and starts loading. Loading
 * calls AppUtils.openPage with a null string, hides the empty view and asks VideoRepository for
 * the games. VideoTabLoadCallback then fills the tabs or shows the empty view, whose click loads
 * again.
 */
package com.rallano.kk.pages.main.friendlist;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.CategoryTabStrip;
import com.rallano.kk.pages.remote.VideoRepository;
import com.rallano.kk.utils.AppUtils;

/**
 * 视频页，按游戏分Tab展示
 */
@LayoutId(id = R.layout.page_video_tab)
public class VideoTabPage extends SimplePage implements View.OnClickListener {

	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;
	/**
	 * Package-visible so the load callback can show it on error; clicking it retries the load.
	 */
	@BindView(id = R.id.empty, listener = View.OnClickListener.class)
	TextView mEmptyView;

	/**
	 * Package-visible because VideoTabLoadCallback binds the strip and pager to the adapter it
	 * builds.
	 */
	CategoryTabStrip tabStrip;
	ViewPager viewPager;

	/**
	 * Null until VideoTabLoadCallback sets it after a successful load.
	 */
	VideoTabPagerAdapter adapter;

	public VideoTabPage(PageActivity activity) {
		super(activity);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.btn_comm_back).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_comm_title)).setText(R.string.bottom_bar_btn2);
		mCommRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.game_video_submit, 0);

		tabStrip = (CategoryTabStrip) findViewById(R.id.category_strip);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		loadVideoTabs();
	}

	private void loadVideoTabs() {
		// The empty view is hidden before each request, so a retry hides any earlier error until
		// the result arrives.
		AppUtils.openPage(mActivity, (String) null);
		mEmptyView.setVisibility(View.GONE);
		VideoRepository.getInstance().loadRacingGames(new VideoTabLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_right:
			// Opens the submit page, then records the click through the db helper.
			AppUtils.openVideoSubmitPage(mActivity);
			GongHuiApplication.getInstance().getDbHelper()
					.reportQuietly("game_video_upload```");
			break;
		case R.id.empty:
			loadVideoTabs();
			break;
		default:
			break;
		}
	}

}
