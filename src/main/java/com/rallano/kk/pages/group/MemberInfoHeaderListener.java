/*
 * Routes clicks in the member page's HomeGamesPage header to actions, using the owning
 * MemberInfoPage's activity, memberId and loaded memberInfo JSON. It opens the avatar viewer, the
 * member's guild home, the album, game detail and the level page. It launches a game with a
 * floating window shown for it. A guild invite is confirmed first; GuildInviteConfirmListener then
 * sends it through MemberInfoPage.inviteMember. Earn-coin clicks are ignored.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.R;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.album.RestrictedSubScope;
import com.rallano.kk.pages.album2.AlbumMainPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.pages.gamelist.GameClickListener;
import com.rallano.kk.pages.guild2.GuildHomePage;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

class MemberInfoHeaderListener implements GameClickListener {
	final MemberInfoPage owner;

	MemberInfoHeaderListener(MemberInfoPage owner) {
		this.owner = owner;
	}

	@Override
	public void onPersonalInfoClick() {
		AppUtils.openUserLevelPage(owner.activity);
	}

	@Override
	public void onAvatarClick() {
		// Returns early until member info has loaded with a picture_url; optString gives "" for a
		// missing key, so isEmpty also covers absence.
		if (owner.memberInfo == null || owner.memberInfo.optString("picture_url").isEmpty()) {
			return;
		}
		ImageViewerActivity.startViewer(owner.activity, owner.memberInfo.optString("picture_url"));
	}

	@Override
	public void onEarnCoinClick() {
	}

	// 这里进入其他公会页面
	@Override
	public void onGuildClick() {
		// A guild_id of 0, which is also what optInt returns when the key is absent, leaves
		// nothing to open.
		if (owner.memberInfo == null || owner.memberInfo.optInt("guild_id") == 0) {
			return;
		}
		owner.activity.showPage(GuildHomePage.class, true, owner.memberInfo.optInt("guild_id"));
	}

	@Override
	public void onInviteJoinGuildClick() {
		// The member's nick_name fills the format argument of the invite_to_join_guild string
		// resource.
		String question = owner.activity.getResources().getString(R.string.invite_to_join_guild, owner.memberInfo.optString("nick_name"));
		QuestionAlertDialog dialog = new QuestionAlertDialog(owner.activity, new GuildInviteConfirmListener(this));
		dialog.showWithButtons(question, "确定", "取消");
	}

	@Override
	public void onAlbumClick() {
		// The album scope is built from the viewed member's id.
		new AlbumMainPage(owner.activity, new RestrictedSubScope(owner.memberId)).showWithData(null, true);
	}

	@Override
	public void onStartGame(String packageName) {
		FloatWindowManager.showWindowFor(owner.activity, packageName);
		CommonUtils.launchAppDirect(owner.activity, packageName);
	}

	@Override
	public void onStartGameById(int gameId) {
		new GameDetailPage(owner.activity).showWithData(gameId, true);
	}

	@Override
	public void onGameClick(int gameId) {
		owner.activity.showPage(GameDetailPage.class, true, gameId);
		GongHuiApplication instance = GongHuiApplication.getInstance();
		// After the detail page opens, a usage report is recorded through the database helper.
		instance.getDbHelper().reportQuietly("btn_game_bar`9``");
	}
}
