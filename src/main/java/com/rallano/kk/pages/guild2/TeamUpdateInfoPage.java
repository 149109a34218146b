/*
 * Team settings screen: shows the guild's logo, name, id, alias, bound game, and join and posting
 * permissions, and lets the user change the logo, name, game binding and permissions. setData
 * takes a GuildDetail; loadTeamInfo then fetches guild data through CacheManager, and
 * TeamInfoLoadCallback refills team, guildInfo and the labels. Each change opens a wait page first
 * and then sends an ActionRequest subclass that shares this page's team, guildInfo, game and
 * logoUrl fields; the request pops the wait page in onStart. A logo change runs pick, crop,
 * background upload, updateGuildLogo and then GuildLogoUpdateRequest.
 */
package com.rallano.kk.pages.guild2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.group.GameItem;
import com.rallano.kk.pages.group.GameListPage;
import com.rallano.kk.pages.guild.PrivilegePage;
import com.rallano.kk.pages.main.guild2.GuildDetail;
import com.rallano.kk.pages.personal.ModifyNameBuilder;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.ImageCropper;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(value = R.layout.page_team_update_info)
public class TeamUpdateInfoPage extends TitleBarPage
        implements OnClickListener{
    /**
     * Rows marked to receive clicks; onClick below dispatches on their ids.
     */
    @BindView(id = R.id.layout_avatar, listener = OnClickListener.class)
    private View mLayoutLogo;
    @BindView(id = R.id.layout_team_name, listener = OnClickListener.class)
    private View mLayoutName;
    @BindView(id = R.id.layout_game_binding, listener = OnClickListener.class)
    private View mLayoutGameBinding;
    @BindView(id = R.id.layout_team_verification, listener = OnClickListener.class)
    private View mLayoutVerification;
    @BindView(id = R.id.layout_team_post_topic, listener = OnClickListener.class)
    private View mLayoutTopic;
    /**
     * The labels and the logo view are package-private so the request and callback classes in this
     * package can update them.
     */
    @BindView(id = R.id.tv_team_name)
    TextView mTvTeamName;
    @BindView(id = R.id.tv_team_game_binding)
    TextView mTvGame;
    @BindView(id = R.id.tv_team_verification_prompt)
    TextView mTvVerification;
    @BindView(id = R.id.tv_team_verification_topic_prompt)
    TextView mTvPost;
    @BindView(id = R.id.iv_team_logo)
    ImageView mIvLogo;
    /**
     * Camera/gallery picker and cropper, created in the constructor because openCamera, openAlbum
     * and onActivityResult all use it.
     */
    private ImageCropper imagePicker;
    /**
     * Parsed guild detail, set by setData and replaced when a fetch succeeds. The rename click and
     * the binding and rename requests read guildId, gameId and guildName from it, so it must be
     * set first.
     */
    GuildDetail team;
    /**
     * Raw JSON from the last successful fetch; showTeamDetails reads guild_id and alias from it,
     * and the requests write it back to the guild cache.
     */
    JSONObject guildInfo;
    /**
     * URL of the last uploaded logo, written by LogoCompressTask on the TaskRunner thread and read
     * by GuildLogoUpdateRequest.
     */
    String logoUrl;
    private UserInfo user;
    /**
     * Game last picked. Its id is sent by the binding requests, copied into team.gameId on
     * success, and passed to the game list when it opens.
     */
    GameItem game;

    public TeamUpdateInfoPage(PageActivity context) {
        super(context);
        imagePicker = new ImageCropper(context);
    }

    /**
     * Sets the title, hides the right title-bar control and shows team.logoUrl with the default
     * big avatar as fallback; it needs team set by setData.
     */
    private void initView() {

        // 初始化标题栏
        setTitle("战队设置");
        setRightVisibility(View.GONE);
        //显示logo的view
        AppUtils.loadThumbnail(mIvLogo, team.logoUrl, R.drawable.guild_default_avatar_big);
    }

    /**
     * 设置战队发帖权限的text
     *
     * @param barTopicPermission int
     * @return result dexscription
     */
    String getPostTopicText(int barTopicPermission) {
        // Maps the posting-permission code to its label: 1 followed users, 2 team members, 3
        // nobody; for example, 2 gives privilege_team_member. Any other code yields an empty
        // string.
        String result = "";
        if (barTopicPermission == 1) {
            result = mActivity.getString(R.string.privilege_permit_followed);
        } else if (barTopicPermission == 2) {
            result = mActivity.getString(R.string.privilege_team_member);
        } else if (barTopicPermission == 3) {
            result = mActivity.getString(R.string.privilege_permit_none);
        }
        return result;
    }

    /**
     * 设置战队审核权限的text
     *
     * @param privilegetext int
     * @return result des
     */
    String getVerificationText(int privilegetext) {
        // Same pattern for the join permission: 1 anyone may join, 2 needs verification, 3 nobody;
        // any other code gives an empty label.
        String result = "";
        if (privilegetext == 1) {
            result = mActivity.getString(R.string.privilege_permit_all);
        } else if (privilegetext == 3) {
            result = mActivity.getString(R.string.privilege_permit_none);
        } else if (privilegetext == 2) {
            result = mActivity.getString(R.string.privilege_need_verification);
        }

        return result;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // The user is read before the type check, so it is refreshed even when data is not a
        // GuildDetail; other data types leave team unset and start no load.
        user = GongHuiApplication.getInstance().getCurrentUser();
        if (data instanceof GuildDetail) {
            team = (GuildDetail) data;
            // loadTeamInfo opens the loading dialog and starts the fetch before initView sets the
            // title and logo.
            loadTeamInfo(true);
            initView();

        }
    }

    @Override
    public void onMessage(Object data) {
        super.onMessage(data);
        // Only GameItem messages are handled here, after the superclass has seen the message.
        if (data != null && data instanceof GameItem) {
            game = (GameItem) data;
            mTvGame.setText(((GameItem) data).getName());
            // A gameId above 0 means a game is already bound, so the server is asked to replace
            // it; 0 or less creates a new binding. For example, gameId 12 sends
            // /gameSettled/replace with replaced_game_id 12.
            if (team.gameId > 0) {
                replaceGameBinding();
            } else {
                createGameBinding();
            }
        }

    }

    /**
     * Fills the name, guild id and alias; the alias row is hidden when guildInfo has no alias key,
     * and nothing is shown when team is null.
     */
    final void showTeamDetails() {
        if (team != null) {
            mTvTeamName.setText(team.guildName);
            TextView mTvTeamId = (TextView) findViewById(R.id.tv_guild_id);
            mTvTeamId.setText(guildInfo.optString("guild_id"));
            TextView mTvTeamAlias = (TextView) findViewById(R.id.tv_guild_alias);
            if (guildInfo == null || !guildInfo.has("alias")) {
                findViewById(R.id.layout_team_short).setVisibility(View.GONE);
            } else {
                mTvTeamAlias.setText(guildInfo.optString("alias"));
            }
        }
    }

    /**
     * Uses the current user's userId and guildId as the cache key. The dialog is opened before the
     * fetch so that TeamInfoLoadCallback's closeDialog has something to close;
     * TeamPageRefreshCallback goes back a page if the dialog calls it.
     */
    void loadTeamInfo(boolean forceFetch) {
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        int userId = user.userId;
        int guildId = user.guildId;
        AppUtils.openDialog(mActivity, null, new TeamPageRefreshCallback(this));
        CacheManager.getInstance().fetchGuildBar(userId, guildId, new TeamInfoLoadCallback(this), forceFetch);
    }

    final void showLoadRetryDialog() {
        // The retry dialog appears only while this page is showing, so a failure after the user
        // has left opens nothing.
        if (isShowing()) {
            AppUtils.openDialogWithListener(mActivity, null, new TeamInfoRetryCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_avatar: {
                requestChangeLogo();
                break;
            }
            case R.id.layout_game_binding: {
                // The game list opens in search mode with the id of the game picked earlier, or
                // null when none has been picked yet.
                GameListPage page = new GameListPage(mActivity);
                page.setSearchMode();
                page.showWithData(game != null ? game.getId() : null, true);
                break;
            }
            case R.id.layout_team_name: {
                // The rename page starts from the current team name, and its submission reaches
                // updateTeamName through TeamNameChangeListener.
                new ModifyNameBuilder(mActivity)
                        .setTitle("修改战队名称")
                        .setRightText("保存")
                        .setCallback(new TeamNameChangeListener(this)).build()
                        .showWithData(team.guildName, true);
                break;
            }
            case R.id.layout_team_verification: {
                // The chosen join permission comes back as a String and is shown by
                // VerificationChangeListener.
                new PrivilegePage(mActivity)
                        .setListener(new VerificationChangeListener(this)).showWithData(null, true);
                break;
            }
            case R.id.layout_team_post_topic: {
                // The posting-permission page's String result is shown through
                // PostTopicChangeListener.
                new TeamPostTopicSettingPage(mActivity).setCallback(new PostTopicChangeListener(this))
                        .showWithData(TeamPostTopicSettingPage.class, true);
                break;
            }
        }
    }

    private void replaceGameBinding() {
        // The wait page is opened before sending so that GameSettleReplaceRequest.onStart can pop
        // it.
        AppUtils.openPage(mActivity, "请稍候...", new LoadingWaitCallback(this));
        JSONObject param;
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        try {
            param = new JSONObject();
            param.put("user_id", user.userId);
            param.put("guild_id", team.guildId);
            // replaced_game_id is the currently bound game and game_id is the new pick;
            // settled_type is always 0 here.
            param.put("replaced_game_id", team.gameId);
            param.put("game_id", game.getId());
            param.put("settled_type", 0);
            JSONObject json = new JSONObject();
            json.put("DATA", param);
            json.put("URL", "/gameSettled/replace");
            // Action id 6 with DATA and URL keys is the envelope used by all four requests this
            // page sends.
            GameSettleReplaceRequest task = new GameSettleReplaceRequest(this, 6, json);
            ActionManager.getInstance().send(task);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void createGameBinding() {
        // Create sends no replaced_game_id; the request sets team.gameId on success, so the next
        // pick replaces instead.
        AppUtils.openPage(mActivity, "请稍候...", new CancelWaitCallback(this));
        JSONObject param;
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        try {
            param = new JSONObject();
            param.put("user_id", user.userId);
            param.put("guild_id", team.guildId);
            param.put("game_id", game.getId());
            JSONObject json = new JSONObject();
            json.put("DATA", param);
            json.put("URL", "/gameSettled/create");
            GameSettleCreateRequest task = new GameSettleCreateRequest(this, 6, json);
            ActionManager.getInstance().send(task);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void updateTeamName(String name) {
        // The name is sent as given; GuildNameUpdateRequest applies it locally only after a zero
        // err_code.
        AppUtils.openPage(mActivity, "请稍候...", new NameSaveWaitCallback(this));
        JSONObject request;
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", user.userId);
            params.put("guild_id", team.guildId);
            params.put("name", name);
            request = new JSONObject();
            request.put("DATA", params);
            request.put("URL", "/guild/updateGuild");
            GuildNameUpdateRequest task = new GuildNameUpdateRequest(this, 6, request, name);
            ActionManager.getInstance().send(task);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void requestChangeLogo() {
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        // Only guildPrivilege 1 may change the logo; any other value gets a toast and no picker.
        if (user.guildPrivilege == 1) {
            showLogoSourceDialog();
        } else {
            Toast.makeText(mActivity, "您没有权限，请联系队长修改头像", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Entry points for AvatarSourceListener indices 0 and 1; the picked image comes back through
     * onActivityResult.
     */
    final void openCamera() {
        imagePicker.takePhoto();
    }

    final void openAlbum() {
        imagePicker.pickImage();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Every result goes through the cropper first. Only a non-null bitmap for request code
        // ImageCropper.REQUEST_CODE_IMAGE_CROP_FROM_GALLERY is uploaded.
        Bitmap bitmap = imagePicker.onActivityResult(requestCode, resultCode, data);
        if (bitmap != null && requestCode == ImageCropper.REQUEST_CODE_IMAGE_CROP_FROM_GALLERY) {
            onLogoPicked(bitmap);
        }
    }

    private void onLogoPicked(Bitmap bitmap) {
        if (bitmap != null) {
            // 上传Logo到服务器
            uploadLogo(bitmap);
        }
    }

    private void uploadLogo(Bitmap bitmap) {
        // The wait page must be open before the upload starts, because
        // GuildLogoUpdateRequest.onStart and onLogoUploadFailed both pop it only when it is the
        // top page.
        AppUtils.openPage(mActivity, "正在上传头像,请稍候...", new LogoUploadWaitCallback(this));
        // 执行后台上传操作
        TaskRunner.execute(new LogoCompressTask(this, bitmap));
    }

    /**
     * Called from LogoCompressTask on the TaskRunner thread after a successful upload. It uses the
     * current user's guildId and passes the URL and bitmap to the request for later caching.
     */
    void updateGuildLogo(String logoUrl, Bitmap bitmap) {
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        int uid = user.userId;
        int guildId = user.guildId;
        try {
            JSONObject param = new JSONObject();
            param.put("user_id", uid);
            param.put("logo_url", logoUrl);
            param.put("guild_id", guildId);
            JSONObject request = new JSONObject();
            request.put("DATA", param);
            request.put("URL", "/guild/updateGuild");
            GuildLogoUpdateRequest actionRequest = new GuildLogoUpdateRequest(this, 6, request, uid, guildId, logoUrl, bitmap);
            ActionManager.getInstance().send(actionRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void onLogoUploadFailed() {
        // Pops the wait page only if it is still on top, so a page the user opened in the meantime
        // is not closed.
        if (mActivity.getPageManager().getTopPage() instanceof LoadingDialogPage) {
            activity.goBack();
        }
        Toast.makeText(mActivity, "更新头像失败,请重试.", Toast.LENGTH_SHORT).show();
    }

    private void showLogoSourceDialog() {
        // Option order fixes the indices AvatarSourceListener switches on: 0 is camera, 1 is
        // album.
        final OptionButtonPage optionPage = new OptionButtonPage(mActivity);
        optionPage.addOption("拍 照");
        optionPage.addOption("相 册");
        optionPage.setSelectListener(new AvatarSourceListener(this));
        optionPage.showWithTag(null);
    }

    @Override
    public void onPause() {
        // mTvTeamName supplies the window token for hiding the keyboard; the null check skips this
        // when the view is not bound.
        if (mTvTeamName != null) {
            InputVolumeUtil.hideKeyboard(mActivity, mTvTeamName.getWindowToken());
        }
        super.onPause();
    }
}
