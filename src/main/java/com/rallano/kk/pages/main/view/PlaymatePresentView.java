/*
 * Builds a view from the given layout that presents a recommended playmate, saved as JSON in
 * preferences, along with links to group chat, friend finding and the tacit-playmate page. The
 * constructor inflates the layout and wires the three links. bindData then reads the preference,
 * fills or hides the presenter card, and registers the card and the add button. Tapping the card
 * or the add button calls hidePresent, which hides the card and clears the preference, so later
 * bindData calls show no card until new data is saved.
 */
package com.rallano.kk.pages.main.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.personal.GroupListPage;
import com.rallano.kk.pages.remote.FriendActions;
import com.rallano.kk.pages.friendfinder.choosezone.FriendFinderResultPage;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.pages.tacitplaymate.TacitPlaymatePage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaymatePresentView implements View.OnClickListener {

    /**
     * Set by bindData from playmate_id; it keeps its earlier value if the JSON fails to parse.
     */
    private int playmateId = 0;
    private PageActivity activity;
    private View rootView;
    private RelativeLayout presentLayout;
    private TextView fromGroupText;
    private TextView userNameText;
    private Button addButton;
    private ImageView logoView;

    private int layoutId;

    public PlaymatePresentView(PageActivity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(layoutId, null);
        presentLayout = (RelativeLayout) rootView.findViewById(R.id.rv_tacit_present);
        fromGroupText = (TextView) rootView.findViewById(R.id.tv_from_group);
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        addButton = (Button) rootView.findViewById(R.id.bt_add_tacitplaymate);
        logoView = (ImageView) rootView.findViewById(R.id.iv_tacitplaymate_logo);
        // The card and the add button get their listeners in bindData instead, so they react only
        // after bindData has run.
        rootView.findViewById(R.id.tv_group_chat).setOnClickListener(this);
        rootView.findViewById(R.id.tv_zoom_game).setOnClickListener(this);
        rootView.findViewById(R.id.tv_tacit_playmate).setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_tacitplaymate:
                // Sends the friend request and hides the card so it is not offered again, then
                // reports a click event that carries the current user's id.
                FriendActions.addFriendDefault(activity, playmateId, "tacitPlaymate");
                hidePresent();
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_hp_add`" + GongHuiApplication.getInstance().getCurrentUser().userId + "``");
                break;
            case R.id.rv_tacit_present:
                // Opens the playmate's profile; viewing it also dismisses the card.
                new MemberInfoPage(activity).showWithData(playmateId, true);
                hidePresent();
                break;
            case R.id.tv_group_chat:
                new GroupListPage(activity).showWithData(null, true);
                break;
            case R.id.tv_zoom_game:
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_zwb```");
                new FriendFinderResultPage(activity).showWithData(null, true);
                break;
            case R.id.tv_tacit_playmate:
                new TacitPlaymatePage(activity).showWithData(null, true);
                break;
            default:
                break;

        }
    }

    /**
     * Call after construction to show the card; the preference holds a JSON object with
     * playmate_id, nick_name, logo_url and group_name.
     */
    public void bindData() {
        //show the present data
        String presentFriend = GongHuiApplication.getInstance().getPreferences().getString("pref_friend_presenter_new_data", null);
        if (presentFriend != null) {

            String logoUrl = "";
            String nickName = "";
            String groupName = "";
            try {
                JSONObject joData = new JSONObject(presentFriend);
                this.playmateId = joData.optInt("playmate_id");
                nickName = joData.optString("nick_name");
                logoUrl = joData.optString("logo_url");
                groupName = joData.optString("group_name");
            } catch (JSONException e) {
                Logger.error("The presentFriend Data is null>>>");
                e.printStackTrace();
            }
            // The card is shown even after a parse failure, with empty texts and an empty logo
            // URL.
            presentLayout.setVisibility(View.VISIBLE);

            userNameText.setText(nickName);
            fromGroupText.setText("来自群：" + groupName);
            // Passes the default avatar drawable as the fallback image.
            AppUtils.loadThumbnail(logoView, logoUrl, R.drawable.user_default_avatar);
        } else {
            presentLayout.setVisibility(View.GONE);
            // Without data, the logo shows the presenter icon instead of a user avatar.
            AppUtils.loadThumbnail(logoView, null, R.drawable.ic_friend_presenter);
        }

        presentLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * @Description 隐藏
     */
    private void hidePresent() {
        // The visibility check stops repeated calls from rewriting the preference. Storing null
        // makes getString return its null default, so the next bindData takes the hidden branch.
        if (presentLayout.getVisibility() == View.VISIBLE) {
            presentLayout.setVisibility(View.GONE);
            // commit writes synchronously, so the cleared value is stored before any later
            // bindData reads it.
            GongHuiApplication.getInstance().getPreferences().edit().putString("pref_friend_presenter_new_data", null).commit();
        }
        // The logo is reset to the presenter icon even if the card was already hidden.
        ImageCacheManager.getCache().displayImage(logoView, null, R.drawable.ic_friend_presenter);
    }
}
