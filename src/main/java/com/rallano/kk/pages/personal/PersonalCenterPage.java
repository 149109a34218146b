package com.rallano.kk.pages.personal;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.gift.GiftTabsPage;
import com.rallano.kk.utils.AppUtils;

/**
 * 个人中心（底部“我的”标签页）：头像和个人资料、我的话题、我的关注、礼包、战队、已装游戏、赚金币和设置的入口
 */
@LayoutId(value = R.layout.page_personal_center)
public class PersonalCenterPage extends SimplePage implements OnClickListener {

	@BindView(id = R.id.iv_avatar, click = OnClickListener.class)
	private ImageView mIvAvatar;
	@BindView(id = R.id.tv_personal_info, click = OnClickListener.class)
	private View mTvPersonalInfo;
	@BindView(id = R.id.tv_my_topic, click = OnClickListener.class)
	private View mTvMyTopic;
	@BindView(id = R.id.tv_my_follow, click = OnClickListener.class)
	private View mTvMyFollow;
	@BindView(id = R.id.tv_my_gift, click = OnClickListener.class)
	private View mTvMyGift;
	@BindView(id = R.id.tv_group_list, click = OnClickListener.class)
	private View mTvGroupList;
	@BindView(id = R.id.tv_installed_game, click = OnClickListener.class)
	private View mTvInstalledGame;
	@BindView(id = R.id.tv_earn_coin, click = OnClickListener.class)
	private View mTvEarnCoin;
	@BindView(id = R.id.tv_setting, click = OnClickListener.class)
	private View mTvSetting;

	public PersonalCenterPage(PageActivity parent) {
		super(parent);
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
		// The avatar may change on the info page, so it is reloaded on every show.
		AppUtils.loadThumbnail(mIvAvatar, GongHuiApplication.getInstance().getCurrentUser().pictureUrl,
				R.drawable.user_default_avatar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
		case R.id.tv_personal_info:
			activity.showPage(PersonalInfoPage.class, true);
			break;
		case R.id.tv_my_topic:
			new PersonalTopicPage(activity).showWithData(null, true);
			break;
		case R.id.tv_my_follow:
			new PersonalMyFollowPage(activity).showWithData(null, true);
			break;
		case R.id.tv_my_gift:
			activity.showPage(GiftTabsPage.class, true);
			break;
		case R.id.tv_group_list:
			activity.showPage(GroupListPage.class, true);
			break;
		case R.id.tv_installed_game:
			activity.showPage(InstalledGameListPage.class, true);
			break;
		case R.id.tv_earn_coin:
			activity.showPage(EarnCoinPage.class, true);
			break;
		case R.id.tv_setting:
			activity.showPage(PersonalSettingPage.class, true);
			break;
		}
	}
}
