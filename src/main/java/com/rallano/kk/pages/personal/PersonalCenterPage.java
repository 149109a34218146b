package com.rallano.kk.pages.personal;

import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.gift.GiftTabsPage;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.utils.AppUtils;

/**
 * 个人中心（底部“我的”标签页）: the current user's avatar and nickname, which open the profile, and
 * one row for each page of the personal package.
 */
@LayoutId(value = R.layout.page_personal_center)
public class PersonalCenterPage extends SimplePage implements OnClickListener, EventListener {

	@BindView(id = R.id.layout_user_info, click = OnClickListener.class)
	private View mLayoutUserInfo;
	@BindView(id = R.id.iv_avatar)
	private ImageView mIvAvatar;
	@BindView(id = R.id.tv_nickname)
	private TextView mTvNickname;
	@BindView(id = R.id.tv_my_topic, click = OnClickListener.class)
	private TextView mTvMyTopic;
	@BindView(id = R.id.tv_reply_list, click = OnClickListener.class)
	private TextView mTvReplyList;
	@BindView(id = R.id.tv_my_follow, click = OnClickListener.class)
	private TextView mTvMyFollow;
	@BindView(id = R.id.tv_my_attention, click = OnClickListener.class)
	private TextView mTvMyAttention;
	@BindView(id = R.id.tv_group_list, click = OnClickListener.class)
	private TextView mTvGroupList;
	@BindView(id = R.id.tv_game_installed_list, click = OnClickListener.class)
	private TextView mTvGameInstalledList;
	@BindView(id = R.id.tv_my_gift, click = OnClickListener.class)
	private TextView mTvMyGift;
	@BindView(id = R.id.tv_earn_coin, click = OnClickListener.class)
	private TextView mTvEarnCoin;
	@BindView(id = R.id.tv_setting, click = OnClickListener.class)
	private TextView mTvSetting;

	public PersonalCenterPage(PageActivity parent) {
		super(parent);
		// The profile pages post these after a nickname or avatar change.
		EventBus.getInstance().register(EventType.PERSONAL_INFO_CHANGED, this);
		EventBus.getInstance().register(EventType.PERSONAL_IMAGE_REFRESH, this);
	}

	@Override
	public void onShow(Object data) {
		showUserInfo();
	}

	private void showUserInfo() {
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		mTvNickname.setText(user.nickName);
		AppUtils.loadThumbnail(mIvAvatar, user.pictureUrl, R.drawable.user_default_avatar);
	}

	@Override
	public void onEvent(Event event) {
		showUserInfo();
	}

	@Override
	public void onClick(View v) {
		// Each page opens as PageHandler's "goto" opens it, animated.
		switch (v.getId()) {
		case R.id.layout_user_info:
			activity.showPage(PersonalInfoPage.class, true);
			break;
		case R.id.tv_my_topic:
			activity.showPage(PersonalTopicPage.class, true);
			break;
		case R.id.tv_reply_list:
			// The replies to the user's posts that the status poll stored, newest first: as many
			// rows as are unread, or 20 when none is.
			activity.showPage(ReplyListPage.class, true, new Pair("status_list_my_post",
					PreferenceStore.getInstance().getInt("status_unread_count_my_post")));
			break;
		case R.id.tv_my_follow:
			activity.showPage(PersonalMyFollowPage.class, true);
			break;
		case R.id.tv_my_attention:
			activity.showPage(PersonalAttentionPage.class, true);
			break;
		case R.id.tv_group_list:
			activity.showPage(GroupListPage.class, true);
			break;
		case R.id.tv_game_installed_list:
			activity.showPage(InstalledGameListPage.class, true);
			break;
		case R.id.tv_my_gift:
			activity.showPage(GiftTabsPage.class, true);
			break;
		case R.id.tv_earn_coin:
			activity.showPage(EarnCoinPage.class, true);
			break;
		case R.id.tv_setting:
			activity.showPage(PersonalSettingPage.class, true);
			break;

		default:
			break;
		}
	}
}
