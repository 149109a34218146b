/*
 * Page for choosing how to search for a team (by game, by team name or by team ID) that also shows
 * recommended games. The radio group sets searchType, and the click handler changes the search box
 * hint and input type. Tapping the box opens SearchHomePage with that type. On the first setData,
 * recommended games are fetched through GameListCallback, which calls addGameItems to add one tile
 * per game; tapping a tile opens RecommendGuildListPage with that game's id and name.
 */
package com.rallano.kk.pages.guild;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.FlowLayout;
import com.rallano.kk.lib.ui.FlowLayoutParams;
import com.rallano.kk.pages.search.SearchHomePage;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

@LayoutId(value = R.layout.page_guild_joint_choice)
public class SearchTeamPage extends AnimatedPage
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    @BindView(id = R.id.rg_search_option, listener = RadioGroup.OnCheckedChangeListener.class)
    protected RadioGroup mRgSearchOpt;

    @BindView(id = R.id.et_search, listener = View.OnClickListener.class)
    EditText mSearchGuildContent;

    /**
     * 4 for game, 5 for team name and 6 for team ID, as set in onCheckedChanged; it is passed to
     * SearchHomePage as search_type.
     */
    private int searchType = 4;
    /**
     * Also acts as a first-call marker: it is null until the first setData, so later setData calls
     * neither fetch the games again nor reach super.setData.
     */
    private FlowLayout mGamesContainer;


    public SearchTeamPage(PageActivity page) {
        super(page);

        GongHuiApplication.getInstance().getDbHelper().reportQuietly("guild_joint_choice_page```");

        initView();
    }

    private void initView() {
        findView(R.id.btn_comm_back).setOnClickListener(this);
        TextView tvTitle = (TextView) findView(R.id.tv_comm_title);
        tvTitle.setText(R.string.search_team);
        findView(R.id.btn_comm_right).setVisibility(View.GONE);

        findView(R.id.rb_search_by_game).setOnClickListener(this);
        findView(R.id.rb_search_by_guildname).setOnClickListener(this);
        findView(R.id.rb_search_by_guildid).setOnClickListener(this);
        // Checking a button in code does not fire its click listener, so the hint and input type
        // set in onClick are not applied here.
        mRgSearchOpt.check(R.id.rb_search_by_guildid);
    }


    @Override
    public void setData(Object args) {
        if (mGamesContainer == null) {
            mGamesContainer = (FlowLayout) findView(R.id.fl_rec_games_container);

            // The games arrive through GameListCallback, which drops null or empty arrays before
            // addGameItems is called.
            CacheManager.getInstance().fetchRecommendGames(new GameListCallback(this), false);

            super.setData(args);
        }
    }

    void addGameItems(JSONArray recArray) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // One layout params object is shared by every tile; each tile is full width and centered
        // horizontally.
        FlowLayoutParams flowLp = new FlowLayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLp.gravity = Gravity.CENTER_HORIZONTAL;
        int length = recArray.length();
        for (int i = 0; i < length; ++i) {
            JSONObject jsonGame = recArray.optJSONObject(i);
            // Inflated without a parent; the shared params are applied when addView adds the tile.
            View itemView = inflater.inflate(R.layout.rec_game_item, null);
            ImageView ivGameLogo = (ImageView) itemView.findViewById(R.id.iv_game_logo);
            ImageCacheManager.getCache().displayImage(ivGameLogo, jsonGame.optString("logo_url"), R.drawable.game_default_avatar);
            TextView tvGameName = (TextView) itemView.findViewById(R.id.tv_game_name);
            tvGameName.setText(jsonGame.optString("name"));
            itemView.setOnClickListener(this);
            // The game object stored as the tag is what the tile click reads for the id and name.
            itemView.setTag(jsonGame);
            mGamesContainer.addView(itemView, flowLp);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click hides the keyboard first, including clicks on the search options.
        InputVolumeUtil.hideKeyboard(mActivity, mSearchGuildContent.getWindowToken());
        switch (v.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;

            case R.id.et_search:  // 搜索
                Bundle bundle = new Bundle();
                bundle.putString("title", mActivity.getString(R.string.search_guild));
                bundle.putInt("search_type", searchType);
                activity.showPage(SearchHomePage.class, true, bundle);
                break;

            case R.id.rb_search_by_game: // 按游戏搜索
                mSearchGuildContent.setInputType(InputType.TYPE_CLASS_TEXT);
                mSearchGuildContent.setHint("请输入游戏名");
                break;

            case R.id.rb_search_by_guildname: // 按战队名搜索
                mSearchGuildContent.setInputType(InputType.TYPE_CLASS_TEXT);
                mSearchGuildContent.setHint("请输入战队名");
                break;

            case R.id.rb_search_by_guildid: // 按战队ID搜索
                mSearchGuildContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                mSearchGuildContent.setHint("请输入战队ID");
                break;

            case R.id.btn_clear_search_box: // 清除输入框的内容
                mSearchGuildContent.setText("");
                break;

            // Matches only if the tile's root view has the rec_game_item id; the game's id and
            // name are passed as a two-element array.
            case R.id.rec_game_item:
                JSONObject jsonGame = (JSONObject) v.getTag();
                RecommendGuildListPage recGuildListPage = new RecommendGuildListPage(mActivity);
                recGuildListPage.showWithData(new Object[] {jsonGame.optInt("id"), jsonGame.optString("name")}, true);
                break;
        }

    }

    @Override
    public void onMessage(Object result) {
        super.onMessage(result);
    }



    @Override
    public void onDetach() {
        // Hides the keyboard before the page detaches.
        InputVolumeUtil.hideKeyboard(mActivity, mSearchGuildContent.getWindowToken());
        super.onDetach();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves searchType unchanged.
        if (checkedId == R.id.rb_search_by_game) // 按游戏搜索
            searchType = 4;
        else if (checkedId == R.id.rb_search_by_guildname) // 按战队名称搜索
            searchType = 5;
        else if (checkedId == R.id.rb_search_by_guildid) // 按战队ID搜索
            searchType = 6;
    }

}
