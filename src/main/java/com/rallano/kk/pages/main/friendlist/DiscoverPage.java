/*
 * Shows the Discover tab, with a title bar that has no side buttons and five text entries that
 * each open a different page. The @BindView fields name OnClickListener as their click type, and
 * this page implements it, so every tap arrives in onClick and is dispatched on the view id. Four
 * of the five entries first record a report key through the application's database helper and then
 * navigate. The team entry navigates without recording anything.
 */
package com.rallano.kk.pages.main.friendlist;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.friendfinder.choosezone.FriendFinderResultPage;
import com.rallano.kk.pages.giftpack.GiftPackHallPage;
import com.rallano.kk.pages.guild2.TeamListPage;
import com.rallano.kk.pages.main.game.GameSearchPage;
import com.rallano.kk.pages.tacitplaymate.TacitPlaymatePage;

@LayoutId(value = R.layout.page_discover)
public class DiscoverPage extends SimplePage implements OnClickListener {
	@BindView(id = R.id.tv_team, click=OnClickListener.class)
	private TextView mTvTeam;
	@BindView(id = R.id.tv_game_bar, click=OnClickListener.class)
	private TextView mTvGameBar;
	@BindView(id = R.id.tv_gift_hall, click=OnClickListener.class)
	private TextView mTvGiftHall;
	@BindView(id = R.id.tv_hp_player, click=OnClickListener.class)
	private TextView mTvHpPlayer;
	@BindView(id = R.id.tv_tq_player,click = OnClickListener.class)
	private TextView mTvTqPlayer;
	
	public DiscoverPage(PageActivity parent) {
		super(parent);
		initTitleBar();
	}
	
	/**
	 * Hides both the back button and the right button, then sets the title from the
	 * bottom_bar_btn4 string resource.
	 */
	private void initTitleBar() {
		View backBtn = findViewById(R.id.btn_comm_back);
		backBtn.setVisibility(View.GONE);

		View rBtn = findViewById(R.id.btn_comm_right);
		rBtn.setVisibility(View.GONE);

		TextView mTitle = (TextView) findViewById(R.id.tv_comm_title);
		mTitle.setText(R.string.bottom_bar_btn4);

	}

	@Override
	public void onClick(View v) {
		// Ids that match none of the five entries fall to default and are ignored.
		switch (v.getId()) {
		case R.id.tv_team:
			// Two ways of navigating are used here: building a page instance and calling
			// showWithData(null, true), or passing a page class to activity.showPage(..., true).
			new TeamListPage(mActivity).showWithData(null, true);
			break;
		case R.id.tv_game_bar:
			// The key is recorded before the page opens, so it is logged even if navigation later
			// fails.
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("disco_gamebar_click```");
			activity.showPage(GameSearchPage.class, true);
			break;
		case R.id.tv_gift_hall:
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("disco_gifthall_click```");
			activity.showPage(GiftPackHallPage.class, true);
			break;
		case R.id.tv_hp_player:
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("disco_tacitpplay_click```");
			new TacitPlaymatePage(mActivity).showWithData(null, true);
			break;
		case R.id.tv_tq_player:
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("disco_zoneplay_click```");
			new FriendFinderResultPage(mActivity).showWithData(null, true);
			break;

		default:
			break;
		}
	}
	
}
