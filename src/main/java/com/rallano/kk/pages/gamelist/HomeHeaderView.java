/*
 * Builds and fills the header shown above the game list: user profile, level icons, guild status,
 * album thumbnails, the game being played and an optional earn-coin entry. The constructor
 * inflates the layout once, and each public bind method then fills one section from a UserInfo or
 * server JSON. Every clickable view it wires up points back to this object, and onClick turns the
 * view id into one HeaderActionListener call. Any bind method can run before or after setCallback,
 * because the callback is read at click time and a null callback makes each click do nothing.
 */
package com.rallano.kk.pages.gamelist;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.ui.RoundImageView;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeHeaderView implements View.OnClickListener {

    /**
     * LayoutInflater.inflate with a non-null parent attaches the layout to that parent and returns
     * the parent, so this is the group itself; with a null parent it is the inflated layout.
     * Either way, findViewById can reach every header view.
     */
    protected View rootView;

    /**
     * Package-private so HeaderClickListener can read it. It stays null until setCallback, and
     * every dispatch checks for null.
     */
    HeaderActionListener callback;

    public HomeHeaderView(Context context, ViewGroup group) {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.view_common_home_page_header, group);
    }

    public void setCallback(HeaderActionListener callback) {
        this.callback = callback;
    }

    /**
     * Shows the earn-coin entry and routes its clicks through onClick to onEarnCoinClick. It stays
     * hidden unless this is called.
     */
    public void showEarnCoinButton() {
        rootView.findViewById(R.id.tv_earn_coin).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_earn_coin).setOnClickListener(this);
    }

    /**
     * Lets subclasses add their own views into the header's extension container.
     */
    protected ViewGroup getExtendLayout() {
        return (ViewGroup) rootView.findViewById(R.id.layout_extend);
    }

    /**
     * 设置公会信息
     */
    public void bindGuildInfo(JSONObject guildInfo) {
        // A null guild object leaves the guild section as it was, hidden or bound by an earlier
        // call.
        if (guildInfo == null) {
            return;
        }
        rootView.findViewById(R.id.layout_guild_info).setVisibility(
                View.VISIBLE);

        // optString yields an empty string for a missing or empty name, so both cases show the
        // not-joined prompt.
        String guildName = guildInfo.optString("guild_name");
        if (TextUtils.isEmpty(guildName)) {
            showJoinGuildPrompt();
        } else {
            bindMyGuild(guildInfo, guildName);
        }
    }

    /**
     * 显示暂未加入
     */
    private void showJoinGuildPrompt() {
        final TextView inviteView = (TextView) rootView
                .findViewById(R.id.tv_invite_to_join_guild);
        inviteView.setVisibility(View.VISIBLE);

        final GongHuiApplication app = GongHuiApplication.getInstance();
        final UserInfo userInfo = app.getCurrentUser();
        // Only a nonzero user id gets the highlighted, clickable invite text; with id 0 the plain
        // text has no listener.
        if (userInfo.userId != 0) {
            // show the invite to join guild button
            final String string = "暂未入队  邀请加入战队";
            final String need = "邀请加入战队";
            // The span runs from the phrase's index to the end of the string: the phrase starts at
            // index 6 (four characters plus two spaces), so characters 6 to 12 are coloured.
            final int start = string.indexOf(need);
            final int end = string.length();

            final SpannableStringBuilder builder = new SpannableStringBuilder(
                    string);
            final int linkColor = rootView.getResources().getColor(
                    R.color.color_769);
            final ForegroundColorSpan span = new ForegroundColorSpan(linkColor);
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inviteView.setText(builder);

            inviteView.setOnClickListener(this);
        } else {
            inviteView.setText("暂未入队");
        }
    }

    private void bindMyGuild(JSONObject guildInfo, String guildName) {
        final View layout = rootView.findViewById(R.id.layout_my_guild);
        layout.setVisibility(View.VISIBLE);
        // Clicking anywhere in the bound guild block calls onGuildClick.
        layout.setOnClickListener(this);

        // 显示工会头像
        final ImageView logoView = (RoundImageView) layout
                .findViewById(R.id.iv_guild_logo);
        AppUtils.loadThumbnail(logoView,
                guildInfo.optString("guild_logo_url"),
                R.drawable.guild_default_avatar);

        // 显示工会名字和职位
        final int privilege = guildInfo.optInt("guild_privilege", 0);
        String role = null;
        if (privilege == 0) { // 暂无身份
            role = "(无职位)";
        } else if (privilege == 2) {
            role = "(成员)";
        } else if (privilege == 3) {
            role = "(管理员)";
        } else if (privilege == 1) {
            role = "(队长)";
        }
        // 显示工会名字和身份
        final TextView textView = (TextView) layout
                .findViewById(R.id.tv_guild_label);
        if (role == null) {
            textView.setText(guildName);
        } else {
            textView.setText(guildName + " " + role);
        }
    }

    /**
     * 绑定用户信息
     * 
     * @param info
     */
    public void bindUserInfo(final UserInfo info) {
        // A null user leaves the previous contents in place.
        if (info == null) {
            return;
        }

        final View userInfoLayout = rootView
                .findViewById(R.id.layout_personal_info);
        // Both the whole block and the avatar inside it get listeners. A tap on the avatar reports
        // onAvatarClick, and a tap elsewhere in the block reports onPersonalInfoClick.
        userInfoLayout.setOnClickListener(this);

        final RoundImageView avatar = (RoundImageView) userInfoLayout
                .findViewById(R.id.iv_user_logo);
        avatar.setOnClickListener(this);
        AppUtils.loadThumbnail(avatar, info.pictureUrl, R.drawable.user_default_avatar_big);

        final ImageView ivUserSex = (ImageView) userInfoLayout
                .findViewById(R.id.iv_user_sex);
        if (!info.isFemale()) {
            ivUserSex.setBackgroundResource(R.drawable.ic_signup_sex_man);
        } else {
            ivUserSex.setBackgroundResource(R.drawable.ic_signup_sex_girl);
        }

        final TextView tvKkId = (TextView) userInfoLayout
                .findViewById(R.id.tv_kk_id);
        tvKkId.setText("KK号: " + info.kkId);

        final TextView tvSignature = (TextView) userInfoLayout
                .findViewById(R.id.tv_signature);
        // An empty or null signature shows the app's signature string resource in parentheses
        // instead.
        if (TextUtils.isEmpty(info.signature)) {
            final GongHuiApplication app = GongHuiApplication.getInstance();
            final String signature = app.getString(R.string.signature);
            tvSignature.setText("(" + signature + ")");
        } else {
            tvSignature.setText(info.signature);
        }

        // Looked up from the root, not from the personal-info block, so it is found wherever the
        // coin label sits in the header.
        final TextView tvKkCoins = (TextView) rootView
                .findViewById(R.id.tv_user_kk_coins);
        tvKkCoins.setText(String.format("铜币: %d", info.coins));

        // 显示等级信息
        showActivityDegree(info.userLevel);
    }

    /**
     * 显示玩家等级信息
     * 
     * @param activityDegree
     */
    private void showActivityDegree(final int activityDegree) {
        // Old icons are removed first, so binding again replaces the row instead of adding to it.
        final ViewGroup group = (ViewGroup) rootView
                .findViewById(R.id.ll_user_activity_degree);
        if (group.getChildCount() > 0) {
            group.removeAllViews();
        }

        // Values of 27 and above show a single max icon, and 0 shows a single low icon. Values
        // from 1 to 26 are split greedily into 9s, 3s and 1s: 14 gives one high icon (14/9=1,
        // remainder 5), one mid icon (5/3=1, remainder 2) and two low icons. A negative value
        // makes every count zero or less, so no icons are added.
        if (activityDegree >= 27) {
            group.addView(createLevelIcon(R.drawable.ic_level_max));
        } else if (activityDegree == 0) {
            group.addView(createLevelIcon(R.drawable.ic_level_low));
        } else {
            final int[] levels = { 9, 3, 1 };
            int activity = activityDegree;
            for (int i = 0; i < levels.length; i++) {
                final int level = levels[i];
                final int count = activity / level;
                activity = activity % level;
                // Level 1 keeps this default low icon. The switch replaces it only for the 9 and 3
                // steps.
                int drawable = R.drawable.ic_level_low;
                switch (level) {
                case 9:
                    drawable = R.drawable.ic_level_high;
                    break;
                case 3:
                    drawable = R.drawable.ic_level_mid;
                    break;
                default:
                    break;
                }
                for (int j = 0; j < count; j++) {
                    group.addView(createLevelIcon(drawable));
                }
            }
        }
    }

    /**
     * Builds a wrap-content ImageView for one level icon, using the header's context.
     */
    private View createLevelIcon(int drawable) {
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView imageView = new ImageView(rootView.getContext());
        imageView.setLayoutParams(lp);
        imageView.setImageResource(drawable);
        return imageView;
    }

    /**
     * 绑定头像相册展示信息
     * 
     * @param albumResult
     */
    public void bindAlbum(JSONObject albumResult) {
        // Label, indicator, album listeners and child views are all reset first, so each call
        // starts from the empty, non-clickable state. Only a non-empty list makes them clickable
        // again.
        final TextView labelView = (TextView) rootView
                .findViewById(R.id.tv_album_label);
        labelView.setText("相册(0张)");
        labelView.setOnClickListener(null);

        final View indicator = rootView.findViewById(R.id.iv_indicator);
        indicator.setVisibility(View.INVISIBLE);
        indicator.setOnClickListener(null);

        final ViewGroup album = (ViewGroup) rootView
                .findViewById(R.id.layout_album);

        // 重置所有监听器
        album.setOnClickListener(null);
        // 移除掉所有已有视图，用新显示替换
        if (album.getChildCount() > 0) {
            album.removeAllViews();
        }

        // With no data or an empty list, the album holds only the create-photo button, which
        // reaches onAlbumClick through HeaderClickListener.
        if (albumResult == null) { // 没有相册数据
            addCreatePhotoButton(album);
            return;
        }

        final JSONArray list = albumResult.optJSONArray("list");
        if (list == null || list.length() == 0) { // 相册中没有数据
            addCreatePhotoButton(album);
        } else {
            // 显示相册标题并添加相应监听器
            labelView.setOnClickListener(this);
            indicator.setOnClickListener(this);
            indicator.setVisibility(View.VISIBLE);

            // 添加监听器
            album.setOnClickListener(this);

            // The label uses the server's count field, not the list length. A missing count shows
            // 0, and anything above 99 shows 99+.
            final int countValue = albumResult.optInt("count");
            if (countValue > 99) { // 照片数量大于99
                labelView.setText("相册(99+张)");
            } else {
                labelView.setText(String.format("相册(%d张)", countValue));
            }

            // 加载前4张图片
            final int N = list.length();
            // At most the first four entries (indexes 0 to 3) are tried. A null entry still uses
            // up its slot, so six entries with the second one null give three photos.
            for (int i = 0; i < N && i <= 3; i++) {
                final JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    final String url = item.optString("picture_url");
                    loadAlbumPhoto(album, url);
                }
            }
        }
    }

    /**
     * Protected so a subclass can give the empty album a different placeholder.
     */
    protected void addCreatePhotoButton(ViewGroup album) {
        ImageView image = createAlbumImageView(album);
        image.setBackgroundResource(R.drawable.ic_profile_photo_create);
        image.setOnClickListener(new HeaderClickListener(this));
    }

    private void loadAlbumPhoto(ViewGroup album, String url) {
        ImageView imageView = createAlbumImageView(album);
        AppUtils.loadLargeImage(imageView, url,
                R.drawable.icon_imageviewer_normal);
    }

    /**
     * Each album image is a fixed square taken from the 72dp dimension, center-cropped, with a
     * 10dp right margin between images. It is added to the album before the caller loads into it.
     */
    private ImageView createAlbumImageView(ViewGroup album) {
        // 创建ImageView来加载图片
        final ImageView imageView = new ImageView(rootView.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 获取固定的LayoutParams对象
        final Context context = album.getContext();
        final int wh = context.getResources().getDimensionPixelSize(
                R.dimen.image_width_height_72dp);
        final int rightMargin = CommonUtils.dpToPx(context, 10.0F);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh,
                wh);
        lp.rightMargin = rightMargin;

        album.addView(imageView, lp);
        return imageView;
    }

    /**
     * 绑定用户正在玩的游戏信息
     * 
     * @param playInfo
     * @param packageName
     */
    public void bindPlayingStatus(JSONObject playInfo, String packageName) {
        // playInfo is dereferenced directly, so a null value throws a NullPointerException.
        // Calling this also always makes the playing section visible.
        final View userPlaying = rootView
                .findViewById(R.id.layout_user_playing);
        userPlaying.setVisibility(View.VISIBLE);

        final String gameName = playInfo.optString("game_name");
        // get the game id
        final int gameId = playInfo.optInt("game_id");

        final Context context = rootView.getContext();
        final String text = context.getString(R.string.user_playing_label,
                gameName);
        // The colour starts one character before the game name and runs to the end of the
        // formatted label, so the character just ahead of the name is coloured too.
        final int start = text.indexOf(gameName) - 1;
        final int end = text.length();
        final int color = context.getResources().getColor(R.color.color_b7);
        final ForegroundColorSpan span = new ForegroundColorSpan(color);
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置正在玩的游戏名称
        final TextView tvPlaying = (TextView) userPlaying
                .findViewById(R.id.tv_playing_status);
        tvPlaying.setText(builder);

        // 显示启动游戏按钮
        final Button btnStart = (Button) userPlaying
                .findViewById(R.id.btn_start);
        btnStart.setOnClickListener(this);

        // The button's tag records how the game should start. A package name is stored as a
        // String, and otherwise the game id is boxed as an Integer; a missing game_id gives 0.
        if (packageName != null) {
            btnStart.setText("启动游戏");
            btnStart.setTag(packageName);
        } else {
            btnStart.setText("进游戏吧");
            btnStart.setTag(gameId);
        }
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every listener this class registers with this. Ids not listed here
        // are ignored.
        switch (v.getId()) {
        case R.id.iv_user_logo:
            if (callback != null) {
                callback.onAvatarClick();
            }
            break;

        case R.id.tv_earn_coin:
            if (callback != null) {
                callback.onEarnCoinClick();
            }
            break;

        case R.id.iv_indicator:
        case R.id.layout_album:
        case R.id.tv_album_label:
            if (callback != null) {
                callback.onAlbumClick();
            }
            break;

        case R.id.btn_start:
            Object tag = v.getTag();
            // A String tag goes to onStartGame and an Integer tag to onStartGameById. Any other
            // tag, including null, does nothing.
            if (tag instanceof String) {
                String packageName = String.valueOf(tag);

                // 启动游戏
                if (callback != null) {
                    callback.onStartGame(packageName);
                }
            } else if (tag instanceof Integer) {
                try {
                    int gameId = Integer.parseInt(tag.toString());

                    // 启动游戏
                    if (callback != null) {
                        callback.onStartGameById(gameId);
                    }
                } catch (NumberFormatException e) {
                }
            }
            break;

        case R.id.layout_personal_info:
            if (callback != null) {
                callback.onPersonalInfoClick();
            }
            break;

        case R.id.tv_invite_to_join_guild:
            if (callback != null) {
                callback.onInviteJoinGuildClick();
            }
            break;

        case R.id.layout_my_guild:
            if (callback != null) {
                callback.onGuildClick();
            }
            break;

        default:
            break;
        }
    }
}
