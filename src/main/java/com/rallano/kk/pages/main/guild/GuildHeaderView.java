/*
 * Renders a guild header inside a list: name, logo, background, level icon and stars, fans count,
 * check-in count, slogan, and the join, invite, follow and check-in controls. buildView inflates
 * and wires the views. bindGuildInfo fills them from a guild JSONObject, which may arrive before
 * the view exists and is kept in guildInfo. onClick sends each tap to a page, a dialog or an
 * ActionManager request, and the helper classes in this package act as callbacks that hold a
 * reference back to this section. Changing the background runs crop result, local preview, upload
 * runnable, submitBackground and then BackgroundUpdateRequest, and onUploadFailed restores the old
 * image after upload or server errors.
 */
package com.rallano.kk.pages.main.guild;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.StringUtils;
import com.rallano.kk.pages.album.CountedScope;
import com.rallano.kk.pages.album2.AlbumMainPage;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.guild.GuildInfoPage;
import com.rallano.kk.pages.guild.InviteGuildPage;
import com.rallano.kk.pages.guildgift.GuildGiftPackPage;
import com.rallano.kk.pages.main.CheckedInMembersPage;
import com.rallano.kk.pages.main.GuildSloganEditor;
import com.rallano.kk.pages.main.match.TeamMatchListPage;
import com.rallano.kk.pages.remote.GroupActions;
import com.rallano.kk.pages.remote.GuildActions;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.ImageCropper;
import com.rallano.kk.utils.RichTextBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildHeaderView extends ListSection implements View.OnClickListener, EventListener {
    ImageView logoView;
    private ImageView backgroundView;
    private TextView teamNameView, fansCountView;
    private TextView checkInCountView;
    private TextView sloganView;
    private TextView joinButton;
    private TextView inviteButton;
    private TextView followButton;
    private Button checkInButton;
    private LinearLayout starLevelLayout;
    private ImageView levelView;
	/**
	 * The nine star views are filled in buildView. starDrawables is indexed by level-1, and every
	 * visible star uses that same drawable; for example, level 5 uses index 4, ic_star_3, for all
	 * five stars.
	 */
	private ImageView[] starViews = new ImageView[9];
	private int[] starDrawables = new int[] { R.drawable.ic_star_1,
			R.drawable.ic_star_2, R.drawable.ic_star_2, R.drawable.ic_star_3,
			R.drawable.ic_star_3, R.drawable.ic_star_4, R.drawable.ic_star_4,
			R.drawable.ic_star_4, R.drawable.ic_star_4 };

    private ImageCropper imagePicker;
    /**
     * Holds the last guild passed to bindGuildInfo and is null before that. Several click branches
     * read it without a null check, so they depend on the section staying hidden (GONE in
     * buildView) until guild data is bound.
     */
    JSONObject guildInfo;
    private JSONObject followChatInfo;
    /**
     * bindGuildInfo sets this to true for identity 4. onClick reads it to choose between the
     * follow and unfollow requests.
     */
    boolean followed;
    private boolean isOutsider;
    /**
     * True when check_in_flag was 1; checkIn then only shows a toast instead of sending another
     * request.
     */
    boolean checkedIn;
    UserInfo currentUser;
    /**
     * Written by BackgroundUploadRunnable with the URL returned by the thumbnail upload; empty or
     * null means the upload failed.
     */
    String uploadedImageUrl;
    /**
     * The hosting activity, cast from the context in buildView. Pages, dialogs and loading pages
     * open on it.
     */
    PageActivity pageActivity;

    @Override
    protected boolean needsLoad() {
        return false;
    }

    @Override
    protected View buildView(Context context, ListView listView) {
        // The 720:302 crop ratio matches the size shown in the background menu option.
        imagePicker = new ImageCropper((PageActivity) context);
        imagePicker.setAspectRatio(720, 302);
        pageActivity = (PageActivity) getContext();
        ViewGroup view = (ViewGroup) View.inflate(context, R.layout.guild_header_base_info, null);
        // Captured once here. submitBackground and the upload runnable use its ids, while follow,
        // unfollow, sign-in and logo refresh read the current user again.
        currentUser = GongHuiApplication.getInstance().getCurrentUser();

		//星级
		starViews[0] = (ImageView) view.findViewById(R.id.iv_guild_level_star_1);
		starViews[1] = (ImageView) view.findViewById(R.id.iv_guild_level_star_2);
		starViews[2] = (ImageView) view.findViewById(R.id.iv_guild_level_star_3);
		starViews[3] = (ImageView) view.findViewById(R.id.iv_guild_level_star_4);
		starViews[4] = (ImageView) view.findViewById(R.id.iv_guild_level_star_5);
		starViews[5] = (ImageView) view.findViewById(R.id.iv_guild_level_star_6);
		starViews[6] = (ImageView) view.findViewById(R.id.iv_guild_level_star_7);
		starViews[7] = (ImageView) view.findViewById(R.id.iv_guild_level_star_8);
		starViews[8] = (ImageView) view.findViewById(R.id.iv_guild_level_star_9);

        sloganView = (TextView) view.findViewById(R.id.tv_slogan);

        backgroundView = (ImageView) view.findViewById(R.id.iv_guild_background);
        backgroundView.setOnClickListener(this);
        logoView = (ImageView) view.findViewById(R.id.iv_guild_logo);
        logoView.setOnClickListener(this);

        starLevelLayout = (LinearLayout) view.findViewById(R.id.layout_star_level);
        starLevelLayout.setOnClickListener(this);
        levelView = (ImageView) view.findViewById(R.id.iv_guild_level);

        view.findViewById(R.id.tv_album).setOnClickListener(this);
        view.findViewById(R.id.tv_team_event).setOnClickListener(this);
        view.findViewById(R.id.tv_team_fans_group).setOnClickListener(this);

		view.findViewById(R.id.tv_gift_pack).setOnClickListener(this);

        inviteButton = (TextView) view.findViewById(R.id.tv_invite_to_join_team);
        inviteButton.setOnClickListener(this);

        followButton = (TextView) view.findViewById(R.id.tv_team_follow);
        followButton.setOnClickListener(this);

        teamNameView = (TextView) view.findViewById(R.id.tv_team_name);
        fansCountView = (TextView) view.findViewById(R.id.tv_team_fans_count);

        joinButton = (TextView) view.findViewById(R.id.tv_join_team);
        joinButton.setOnClickListener(this);

        view.findViewById(R.id.layout_check_in).setOnClickListener(this);
        checkInCountView = (TextView) view.findViewById(R.id.tv_check_in_count);
        view.findViewById(R.id.btn_check_in).setOnClickListener(this);
        checkInButton = (Button) view.findViewById(R.id.btn_check_in);

        // Shows a zero count as a placeholder; bindGuildInfo replaces it with the server value.
        showCheckInCount(0);

        // If guild data arrived before the view existed, bindGuildInfo stored it and returned
        // early, so it is bound here. Without data the section stays hidden.
        if (guildInfo != null) {
            bindGuildInfo(guildInfo);
        } else {
            view.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onEvent handles these three events, and onDestroy unregisters the same three.
        EventBus.getInstance().register(EventType.GUILD_LOGO_REFRESH, this);
        EventBus.getInstance().register(EventType.GUILD_SLOGAN_UPDATED, this);
        EventBus.getInstance().register(EventType.GUILD_REQUEST_REFRESH_INDEX_UI, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(EventType.GUILD_LOGO_REFRESH, this);
        EventBus.getInstance().unregister(EventType.GUILD_SLOGAN_UPDATED, this);
        EventBus.getInstance().unregister(EventType.GUILD_REQUEST_REFRESH_INDEX_UI, this);
        super.onDestroy();
    }

    /**
     * Stores the guild before the context and view checks so data delivered before buildView is
     * kept for it. When both exist, it fills every view, sets button visibility from identity, and
     * makes the section visible.
     */
    private void bindGuildInfo(JSONObject guild) {
        this.guildInfo = guild;
        if (getContext() == null)
            return;
        View view = getView();
        if (view == null)
            return;

        setSlogan(guild.optString("slogan"));

        followChatInfo = guildInfo.optJSONObject("fans_group");

        ImageCacheManager.getCache().displayImage(backgroundView, guild.optString("background_img_url"),
                R.drawable.banner_team);
        AppUtils.loadThumbnail(logoView, guild.optString("logo_url"), R.drawable.guild_default_avatar_big);
        showCheckInCount(guild.optInt("check_in_count"));
        teamNameView.setText(guild.optString("guild_name"));
        RichTextBuilder builder = new RichTextBuilder(getContext());
        builder.append(pageActivity.getString(R.string.fans));
        builder.append(":");
        builder.setColorResource(R.color.color_red);
        builder.append(StringUtils.formatCount(guild.optInt("total_fans")));
        fansCountView.setText(builder.getBuilder());

        // Identity 0 shows join and hides invite. Identity 4 marks the team as followed and shows
        // both. Any other value sets isOutsider and hides join and follow while showing invite.
        // The follow button is restyled afterwards from the current flag.
        int identity = guildInfo.optInt("identity");
        if (identity == 0) {
            inviteButton.setVisibility(View.GONE);
            joinButton.setVisibility(View.VISIBLE);
            isOutsider = false;
        } else if (identity == 4) {
            isOutsider = false;
            followed = true;
            inviteButton.setVisibility(View.VISIBLE);
            joinButton.setVisibility(View.VISIBLE);
        } else {
            isOutsider = true;
            inviteButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            joinButton.setVisibility(View.GONE);
        }
        updateFollowButton(followed);
        // A missing flag reads as 0, which means not checked in.
        checkedIn = guildInfo.optInt("check_in_flag") == 1;
        
		// Only levels 1 to 9 change the level icon and stars, which keeps showStars inside the
		// nine-element arrays. Any other value leaves the earlier images untouched.
		int level = guild.optInt("guild_level");
		if (level == 1) {
			levelView.setImageResource(R.drawable.ic_level_1);
			showStars(level);
		} else if (level == 2) {
			levelView.setImageResource(R.drawable.ic_level_2);
			showStars(level);
		} else if (level == 3) {
			levelView.setImageResource(R.drawable.ic_level_3);
			showStars(level);
		} else if (level == 4) {
			levelView.setImageResource(R.drawable.ic_level_4);
			showStars(level);
		} else if (level == 5) {
			levelView.setImageResource(R.drawable.ic_level_5);
			showStars(level);
		} else if (level == 6) {
			levelView.setImageResource(R.drawable.ic_level_6);
			showStars(level);
		} else if (level == 7) {
			levelView.setImageResource(R.drawable.ic_level_7);
			showStars(level);
		} else if (level == 8) {
			levelView.setImageResource(R.drawable.ic_level_8);
			showStars(level);
		} else if (level == 9) {
			levelView.setImageResource(R.drawable.ic_level_9);
			showStars(level);
		}
        view.setVisibility(View.VISIBLE);
    }
    
	private void showStars(int level) {
		// For example, level 3 makes star views 0 to 2 visible with starDrawables[2].
		for (int i = 0; i < level; i++) {
			starViews[i].setVisibility(View.VISIBLE);
			starViews[i].setImageResource(starDrawables[level-1]);
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_guild_background:
            // Identity 1 or 3 gets the menu that can change the background; every other identity
            // goes straight to the guild info page.
            if (guildInfo.optInt("identity") == 1 || guildInfo.optInt("identity") == 3)
                showBackgroundMenu();
            else
                new GuildInfoPage(pageActivity).showWithData(guildInfo.optInt("guild_id"), true);
            break;
        case R.id.tv_join_team:
            joinTeam();
            break;
        case R.id.tv_team_follow:
        	if (guildInfo != null) {
                int guildId = guildInfo.optInt("guild_id");
                // Logs the click with the guild id, then sends the request opposite to the current
                // follow state.
                if (followed) {
                    GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_unfollow_team`" + guildId + "``");
                    unfollowTeam();
                } else {
                    GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_follow_team`" + guildId + "``");
                    followTeam(false);
                }        		
        	}
            break;
        case R.id.iv_guild_logo:
            String url = guildInfo.optString("logo_url");
            // optString returns an empty string rather than null for a missing key, so the length
            // check is what skips a logo with no URL.
            if (url != null && url.length() > 0)
                ImageViewerActivity.startViewer(pageActivity, url);
            break;
        case R.id.layout_star_level:
            AppUtils.openGuildLevelPage(pageActivity, guildInfo.optInt("guild_id"));
        	break;
        case R.id.tv_invite_to_join_team:
            if (guildInfo != null) {
                new InviteGuildPage(pageActivity, guildInfo).showWithData("promote_guild", true);
            }
            break; 
        case R.id.iv_edit_slogan:
            GuildSloganEditor.editSlogan(pageActivity, guildInfo);
            break;
        case R.id.tv_album:
            new AlbumMainPage(pageActivity, new CountedScope(guildInfo.optInt("guild_id"),
                    guildInfo.optInt("identity"))).showWithData(null, true);
            break;
        case R.id.tv_team_event:
            new TeamMatchListPage(pageActivity).showWithData(guildInfo.optInt("guild_id"), true);
            break;
        case R.id.tv_gift_pack:
            GuildGiftPackPage page = new GuildGiftPackPage(pageActivity, guildInfo.optInt("guild_id"));
            page.showWithData(null, true);
            break;
        case R.id.tv_team_fans_group:
        	// Without fans_group data the tap does nothing. group_privilege 3 asks for
        	// confirmation through a join dialog first, and any other value opens the group chat
        	// directly.
        	if (followChatInfo != null) {
	        	 int joinPrivilege = followChatInfo.optInt("group_privilege");
	        	 if (joinPrivilege != 3) {
	                 GroupActions.openGroupChat(pageActivity, followChatInfo);
	        	 } else {
	        		 showJoinGroupDialog(pageActivity, followChatInfo);
	        	 }
        	}
        	break;
        case R.id.layout_check_in:
            if (guildInfo != null)
                new CheckedInMembersPage(pageActivity).showWithData(guildInfo.optInt("guild_id"), true);
            break;
        case R.id.btn_check_in:
            checkIn();
            break;
        }
    }

    /**
     * An existing check-in only shows a toast. Identity 0 first asks for confirmation, and
     * CheckInConfirmListener then calls followTeam(true). Any other identity sends signIn
     * directly. Nothing happens before guild data is bound.
     */
    private void checkIn() {
        if (guildInfo != null) {
            if (checkedIn) {
                GongHuiApplication.getInstance().showToast("你已经签过到了");
            } else if (guildInfo.optInt("identity") == 0) {
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("team_singn_warn```");
                QuestionAlertDialog dialog = new QuestionAlertDialog(pageActivity, new CheckInConfirmListener(this));
                dialog.setAlertText(pageActivity.getString(R.string.alert_check_in));
                dialog.show();
            } else {
                signIn();
            }
        }
    }

    /**
     * Logs the click and asks the user to confirm joining the guild by name; GuildPageListener
     * receives the answer.
     */
    private void joinTeam() {
        if (guildInfo != null) {
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_join_team```");
            QuestionAlertDialog dialog = new QuestionAlertDialog(pageActivity, new GuildPageListener(this));
            dialog.setAlertText("确定加入\"" + guildInfo.optString("guild_name") + "\"吗?");
            dialog.show();
        }
    }

    /**
     * Joins the bound guild as the current user through GuildActions.joinGuild, and
     * JoinGuildCallback receives the result.
     */
    final void openTeamPage() {
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
        GuildActions.joinGuild(pageActivity, guildInfo.optInt("guild_id"), user.userId,
                guildInfo.optString("guild_name"), null, true, true, new JoinGuildCallback(this));
    }

    /**
     * ShowPageAction gets this header, the activity and the group info so it can act on the
     * dialog's answer.
     */
    private void showJoinGroupDialog(final PageActivity pageActivity, final JSONObject groupInfo) {
        QuestionAlertDialog dialog = new QuestionAlertDialog(pageActivity);
        dialog.setCallback(new ShowPageAction(this, pageActivity, groupInfo));
        dialog.setAlertText("加入\"" + groupInfo.optString("group_name") + "\"聊天群，和小伙伴们一起谈游戏\n");
        dialog.show();
    }

    /**
     * Opens a loading page first, then sends a body with DATA (user and guild ids) and URL keys.
     * isSignIn is passed on to FollowCallback, which handles the reply. A JSONException is only
     * printed.
     */
    public void followTeam(boolean isSignIn) {
        AppUtils.openPage(pageActivity, "正在请求...", new EmptyActionA(this));

				try {
					JSONObject param=new JSONObject();
					param.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
					param.put("guild_id", guildInfo.opt("guild_id"));
                                                
					JSONObject doc=new JSONObject();
					doc.put("DATA", param);
					doc.put("URL", "/guild/joinFans");

                                        FollowCallback callback = new FollowCallback(this, 6,
                                        doc, isSignIn);
					
					ActionManager.getInstance().send(callback);
				} catch (JSONException e) {
					e.printStackTrace();
		}
    }

    /**
     * Uses the same request shape as followTeam against the quit path, and CancelFollowCallback
     * handles the reply.
     */
    private void unfollowTeam() {
        AppUtils.openPage(pageActivity, "正在请求...", new EmptyActionB(this));


				try {
					JSONObject param=new JSONObject();
					param.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
					param.put("guild_id", guildInfo.opt("guild_id"));
                                                
					JSONObject doc=new JSONObject();
					doc.put("DATA", param);
					doc.put("URL", "/guild/quitFans");

                                        CancelFollowCallback callback = new CancelFollowCallback(this, 6,
                                        doc);
					
					ActionManager.getInstance().send(callback);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    }

    /**
     * Only restyles the button and does not change the followed field. true shows the
     * cancel-follow text on the btn_1 style, and false shows the follow text on the btn_5 style.
     */
    final void updateFollowButton(boolean isFollowed) {
        String text;
        int background;
        int textColor;
        if (isFollowed) {
            text = getContext().getString(R.string.cancel_follow);
            background = R.drawable.btn_1_selector;
            textColor = getContext().getResources().getColor(R.color.color_33);
        } else {
            text = getContext().getString(R.string.follow);
            background = R.drawable.btn_5_selector;
            textColor = getContext().getResources().getColor(R.color.color_ff);
        }

        followButton.setText(text);
        followButton.setBackgroundResource(background);
        followButton.setTextColor(textColor);
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result passes through imagePicker first. Only a bitmap returned for the crop request
        // becomes the background.
        Bitmap bitmap = imagePicker.onActivityResult(requestCode, resultCode, data);
        if (bitmap != null && requestCode == ImageCropper.REQUEST_CODE_IMAGE_CROP_FROM_GALLERY) {
            setBackground(bitmap);
        }
        return false;
    }

    /**
     * Shows the picked bitmap at once, before the upload finishes. If the upload fails,
     * onUploadFailed reloads the stored URL and undoes this preview.
     */
    private void setBackground(Bitmap bitmap) {
        if (bitmap != null) {
            backgroundView.setImageBitmap(bitmap);
            uploadBackground(bitmap);
        }
    }

    /**
     * Opens a loading page, which BackgroundUpdateRequest.onStart or onUploadFailed later pops,
     * then hands the upload to TaskRunner.execute.
     */
    private void uploadBackground(Bitmap bitmap) {
        EmptyActionC lis = new EmptyActionC(this);
        AppUtils.openPage((PageActivity) getContext(), "正在上传图片,请稍候...", lis);

        TaskRunner.execute(new BackgroundUploadRunnable(this, bitmap));
    }

    /**
     * Called by BackgroundUploadRunnable once the upload returns a URL. It takes the guild id from
     * currentUser, not from guildInfo. It gives the URL, bitmap and user id to
     * BackgroundUpdateRequest so the follow-up can cache the bitmap under the new URL.
     */
    final void submitBackground(final String url, final Bitmap bitmap) {
        final int userId = currentUser.userId;
        final int guildId = currentUser.guildId;

					try {
						JSONObject param=new JSONObject();
						param.put("user_id", userId);
						param.put("guild_id", guildId);
						param.put("background_img_url", url);
                                                
						JSONObject doc=new JSONObject();
						doc.put("DATA", param);
						doc.put("URL", "/guild/updateGuild");

                                                BackgroundUpdateRequest req = new BackgroundUpdateRequest(this, 6, doc,
                                                  url, bitmap, userId);
					
						ActionManager.getInstance().send(req);
					} catch (JSONException e) {
						e.printStackTrace();
					}
    }

    /**
     * Goes back only when a loading page is on top, so an unrelated page is not popped. It then
     * shows a toast and reloads the last stored background URL, falling back to banner_team.
     */
    final void onUploadFailed() {
        if (pageActivity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {
            pageActivity.goBack();
        }
        Toast.makeText(getContext(), "更新战队背景图失败,请重试.", Toast.LENGTH_SHORT).show();
        AppUtils.loadThumbnail(backgroundView, guildInfo.optString("background_img_url"), R.drawable.banner_team);
    }

    /**
     * The option order matters: ShowMenuCallback maps index 0 to the info page and index 1 to
     * showPhotoMenu.
     */
    private void showBackgroundMenu() {
        PageActivity pageActivity = (PageActivity) getContext();
        OptionButtonPage page = new OptionButtonPage(pageActivity);
        page.addOption("查看战队简介");
        page.addOption("更换背景图（图片大小：720x302）");
        page.setTitleText("选项");
        page.setSelectListener(new ShowMenuCallback(this, pageActivity));
        page.show();
    }

    /**
     * PhotoMenuCallback maps index 0 to the camera and index 1 to the album, matching this order.
     */
    final void showPhotoMenu() {
        OptionButtonPage menu = new OptionButtonPage((PageActivity) getContext());
        menu.addOption("拍 照");
        menu.addOption("相 册");
        menu.setTitleText("选项");
        menu.setSelectListener(new PhotoMenuCallback(this));
        menu.show();
    }

    final void openCamera() {
        imagePicker.takePhoto();
    }

    final void openAlbum() {
        imagePicker.pickImage();
    }

    /**
     * The body is built before the loading page opens, so a JSONException leaves no loading page
     * behind. CheckInCallback handles the reply.
     */
    final void signIn() {
        UserInfo user = GongHuiApplication.getInstance().getCurrentUser();

				try {
					JSONObject param=new JSONObject();
					param.put("user_id", user.userId);
					param.put("guild_id", guildInfo.optInt("guild_id"));
                                                
					JSONObject doc=new JSONObject();
					doc.put("DATA", param);
					doc.put("URL", "/user/signIn");

                                        CheckInCallback callback = new CheckInCallback(this, 6, doc);
					
					AppUtils.openPage(pageActivity, "正在请求...", new EmptyDialogCallback(this));
					ActionManager.getInstance().send(callback);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    }

    /**
     * Does nothing until both the context and the count view exist. The prefix is five characters
     * long, so the span from index 5 colors only the number; a count of 12 gives "今日签到：12" with
     * the span covering 5 to 7.
     */
    void showCheckInCount(int count) {
        Context context = getContext();
        if (context != null && checkInCountView != null) {
            SpannableString s = new SpannableString("今日签到：" + count);
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e43)), 5, s.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            checkInCountView.setText(s);
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
        case GUILD_SLOGAN_UPDATED:
            // Updates both the view and guildInfo, so the guildInfo later handed to the slogan
            // editor and other pages carries the new text.
            String slogan = (String) event.data;
            setSlogan(slogan);
            try {
                guildInfo.put("slogan", slogan);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case GUILD_REQUEST_REFRESH_INDEX_UI:
            // Payloads that are not a JSONObject are ignored.
            if (event.data != null && event.data instanceof JSONObject) {
			  bindGuildInfo((JSONObject) event.data);
			}
			break;
        case GUILD_LOGO_REFRESH:
            UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
            // Fetches the guild bar for the current user's guild again, and GuildLogoCallback
            // receives the result.
            CacheManager.getInstance().fetchGuildBar(user.userId, user.guildId, new GuildLogoCallback(this), false);
            break;
        }
    }

    /**
     * Wraps the slogan in quotes. An empty slogan shows a quoted placeholder only for users whose
     * guildPrivilege is 1; for everyone else the view keeps its previous text.
     */
    private void setSlogan(String slogan) {
        if (TextUtils.isEmpty(slogan)) {
            if (GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 1)
                sloganView.setText("\"战队宣言\"");
        } else {
            sloganView.setText("\"" + slogan + "\"");
        }
    }
}
