/*
 * Handles clicks from the profile header built by MemberInfoPage, reading the loaded memberInfo
 * and targetUserId to open viewers, guild, album and game pages.
 */
package com.rallano.kk.pages.personal;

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

class MemberInfoPageActions implements GameClickListener {
    final MemberInfoPage page;

    MemberInfoPageActions(MemberInfoPage page)
    {
        this.page = page;
    }

    @Override
    public void onPersonalInfoClick()
    {
        AppUtils.openUserLevelPage(this.page.activity);
    }

    @Override
    public void onAvatarClick(){
        // optString returns an empty string when picture_url is missing, so no viewer opens
        // without a picture or before memberInfo loads.
        if (page.memberInfo != null && !page.memberInfo.optString("picture_url").isEmpty()){
            ImageViewerActivity.startViewer(page.activity,page.memberInfo.optString("picture_url"));
        }
    }

    @Override
    public void onEarnCoinClick()
    {

    }

    @Override
    public void onGuildClick()
    {
        // A missing guild_id reads as 0, which means no guild and no navigation.
        if (page.memberInfo != null && page.memberInfo.optInt("guild_id") != 0)
        {
            page.getActivity().showPage(GuildHomePage.class, true, page.memberInfo.optInt("guild_id"));
        }
    }

    @Override
    public void onInviteJoinGuildClick()
    {
        // The confirmation names the shown user; only a confirmed dialog sends the invite, via
        // GuildInviteConfirmCallback.
        String confirmMsg = this.page.activity.getResources().getString(R.string.invite_to_join_guild, this.page.memberInfo.optString("nick_name"));
        QuestionAlertDialog dialog = new QuestionAlertDialog(this.page.activity, new GuildInviteConfirmCallback(this));
        dialog.showWithButtons(confirmMsg, "确定", "取消");
    }

    @Override
    public void onAlbumClick()
    {
        // The album is opened restricted to the shown user's id.
        new AlbumMainPage(this.page.activity, new RestrictedSubScope(this.page.targetUserId)).showWithData(null, true);
    }

    @Override
    public void onStartGame(String packageName)
    {
        // The float window is set up for the package before the game is launched.
        FloatWindowManager.showWindowFor(this.page.activity, packageName);
        CommonUtils.launchAppDirect(this.page.activity, packageName);
    }

    @Override
    public void onStartGameById(int gameId) {
        // Opens the detail page directly, while onGameClick goes through the activity's showPage
        // and also reports a tracking key.
        new GameDetailPage(this.page.activity).showWithData(gameId, true);
    }


    @Override
    public void onGameClick(int gameId) {
        this.page.getActivity().showPage(GameDetailPage.class, true, gameId);
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_game_bar`9``");
    }
}
