/*
 * Drives the first step of creating a guild: the user types a name, picks up to 15 games and
 * submits. Picks come from two places: a recommended-games fetch started on first entry, and the
 * search page, which receives this page as its search_callback and leads to onItemSelected or
 * onItemClick. Every pick becomes an item view, tagged with its game JSON, in a FlowLayout.
 * Tapping an item moves it between the recommended and chosen containers. submitGuild reads the
 * game ids from the chosen container's tags and sends a /guild/create request while a progress
 * dialog is shown.
 */
package com.rallano.kk.pages.guild.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.Page;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageLifecycle;
import com.rallano.kk.lib.page.PageManager;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.ui.FlowLayout;
import com.rallano.kk.lib.ui.FlowLayoutParams;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.pages.search.SearchHomePage;
import com.rallano.kk.pages.search.SearchResultPage;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.utils.KeyboardUtils;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建战队 - 填写战队名称
 */
@ContentLayout(layout = R.layout.page_create_guild)
public class CreateGuildPage extends Page implements
        View.OnClickListener, PageLifecycle,
        SearchResultPage.SearchCallback<Object> {

    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;

    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mCommRight;

    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;

    @BindView(id = R.id.tv_remmend_games)
    TextView mRemmendGames;

    @BindView(id = R.id.tv_chosen_games)
    private TextView mTvChosenGames;

    @BindView(id = R.id.et_guild_name)
    private EditText mEtGuildName;

    /**
     * Null until the first onEnter, so it doubles as the flag that makes onEnter's setup run once
     * per page instance.
     */
    private FlowLayout recGamesLayout;

    private FlowLayout chosenGamesLayout;

    /**
     * Games added through onItemSelected, created there on first use; only these entries are
     * checked for duplicates, and the list is not updated when items move between containers.
     */
    JSONArray chosenGames;

    public CreateGuildPage(PageActivity activity) {
        // initTitle uses the bound title views right after super returns, so they must already be
        // bound by then.
        super(activity);
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("create_guild_page```");
        initTitle();
    }

    private void initTitle() {
        this.mCommTitle.setText(context.getString(R.string.create_guild_page_guild_name_title));
        this.mCommRight.setText(context.getString(R.string.btn_text_done));
    }

    @Override
    public void onEnter(Object arg) {
        if (recGamesLayout == null) {
            // init the game list
            // 初始化游戏列表
            findView(R.id.btn_add_more_games).setOnClickListener(this);
            recGamesLayout = (FlowLayout) findView(R.id.fl_rec_games_container);
            chosenGamesLayout = (FlowLayout) findView(R.id.fl_chosen_games_container);
            GameListLoadCallback callback = new GameListLoadCallback(this);
            // Because the fetch only starts on first entry, entering the page again does not
            // reload recommendations.
            CacheManager.getInstance().fetchRecommendGames(callback, false);
        }
    }

    /**
     * Adds one item view per entry of chosenGames to the recommended container, all with the same
     * line-index-1 params; chosenGames must be non-null when this runs.
     */
    final void showRecGames() {
        LayoutInflater inflater = LayoutInflater.from(context);
        FlowLayoutParams params = new FlowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.lineIndex = 1;
        JSONObject o;
        for (int i = 0; i < chosenGames.length(); i++) {
            o = chosenGames.optJSONObject(i);
            recGamesLayout.addView(createGameItem(inflater, o), params);
        }
    }

    private View createGameItem(LayoutInflater inflater, JSONObject o) {
        // Inflated without a parent, so the root's XML layout params are not applied and the
        // caller supplies params when adding the view.
        View v = inflater.inflate(R.layout.rec_game_item, null);
        ImageView logo = (ImageView) v.findViewById(R.id.iv_game_logo);
        ImageCacheManager.getCache().displayImage(logo,
                o.optString("logo_url"));
        TextView name = (TextView) v.findViewById(R.id.tv_game_name);
        name.setText(o.optString("name"));
        // onClick recognises each item by its rec_game_item id, and the tag is the game JSON that
        // submitGuild and the tap handler read.
        v.setOnClickListener(this);
        v.setTag(o);
        return v;
    }

    private void submitGuild() {
        String name = mEtGuildName.getText().toString().trim();
        // checkGuildName returns true when the name is rejected, so this branch runs only for an
        // accepted name.
        if (!checkGuildName(name)) {
            KeyboardUtils.hideSoftInput(context, mEtGuildName.getWindowToken());
            try {
                UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
                JSONObject data = new JSONObject();
                data.put("user_id", userInfo.userId);
                data.put("name", name);
                data.put("summary", "");
                // game_ids is sent only when at least one game is chosen, which also keeps
                // deleteCharAt from running on an empty builder. Example: items with ids 3 and 7
                // build 3,7, and dropping the trailing comma gives 3,7.
                if (chosenGamesLayout.getChildCount() > 0) {
                    StringBuilder builder = new StringBuilder();
                    JSONObject o;
                    for (int i = 0; i < chosenGamesLayout.getChildCount(); i++) {
                        o = (JSONObject) chosenGamesLayout.getChildAt(i).getTag();
                        builder.append(o.optInt("id")).append(',');
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    data.put("game_ids", builder.toString());
                }
                JSONObject json = new JSONObject();
                json.put("DATA", data);
                json.put("URL", "/guild/create");
                // The dialog opens only after every put has succeeded, so a JSONException leaves
                // no dialog open and sends nothing.
                AppUtils.openDialog(context, "正在提交战队信息,请稍候...");
                ActionManager.getInstance().send(new GuildCreateRequest(this,
                        6, json, userInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens MainPage and, if it ended up on top, selects its tab at index 1.
     */
    final void openGuildTab() {
        PageManager pageManager = getManager();
        pageManager.openPage(MainPage.class, false, false);
        if (pageManager.getTopPage() instanceof MainPage) {
            ((MainPage) pageManager.getTopPage()).selectTab(1);
        }
    }

    /**
     * Rules are checked in order: under 2 characters, then any ASCII space or full-width
     * ideographic space, then over 12 characters. Only the first failing rule's message is
     * toasted. The caller trims first, so only inner spaces reach the space rule: "a b" passes the
     * length rules but fails on its space. Length counts UTF-16 chars, so 12 Chinese characters
     * pass. Returns true on rejection.
     */
    private boolean checkGuildName(String name) {
        boolean result = true;
        // check the guild name.
        // 校验战队名规则.
        String msg = null;

        if (name.length() < 2) {
            msg = "战队名称不能小于2个字符.";
        } else if (name.indexOf(' ') != -1 || name.indexOf('　') != -1) {
            msg = "战队名称不能包含空格.";
        } else if (name.length() > 12) {
            msg = "战队名称不能大于12个字符.";
        } else {
            result = false;
        }
        if (result) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back: {
                KeyboardUtils.hideSoftInput(context, mEtGuildName.getWindowToken());
                goBackAnimated(true);
                break;
            }
            case R.id.btn_comm_right:
                submitGuild();
                break;
            case R.id.btn_add_more_games: {
                // The 15-game limit is checked before opening search, so the search page is not
                // shown when nothing more can be added.
                if (chosenGamesLayout.getChildCount() >= 15) {
                    Toast.makeText(context, "添加游戏数量已经达到上限15个.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle config = new Bundle();
                config.putString("title", context.getString(R.string.search_game));
                config.putInt("search_type", 1);
                config.putSerializable("search_callback", this);
                activity.showPage(SearchHomePage.class, true, config);
            }
            break;
            case R.id.rec_game_item:
                String msg = null;
                // The item's parent decides the direction. Moving from recommended to chosen needs
                // fewer than 15 chosen, while moving back has no limit. Moved views are re-added
                // without the FlowLayoutParams they were created with.
                if (v.getParent() == recGamesLayout) {
                    if (chosenGamesLayout.getChildCount() >= 15) {
                        msg = "添加游戏数量已经达到上限15个.";
                    } else {
                        recGamesLayout.removeView(v);
                        chosenGamesLayout.addView(v);
                    }
                } else {
                    chosenGamesLayout.removeView(v);
                    recGamesLayout.addView(v);
                }
                // The count label is refreshed even when the limit blocked the move.
                mTvChosenGames.setText("已选游戏(" + chosenGamesLayout.getChildCount()
                        + ")");
                if (msg != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemSelected(Object value) {
        // Created on the first selection, so chosenGames stays null until a game is selected.
        if (chosenGames == null) {
            chosenGames = new JSONArray();
        }
        if (chosenGamesLayout.getChildCount() >= 15) {
            Toast.makeText(context, "添加游戏数量已经达到上限15个.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject j1 = (JSONObject) value;
        int id = j1.optInt("id");
        JSONObject j2;
        // Duplicates are matched on id. If an entry with id 42 is already in chosenGames,
        // selecting id 42 again toasts that entry's name and adds nothing.
        for (int i = 0; i < chosenGames.length(); i++) {
            j2 = chosenGames.optJSONObject(i);
            if (id == j2.optInt("id")) {
                Toast.makeText(context,
                        "已经添加\"" + j2.optString("name") + "\".", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        chosenGames.put(j1);
        FlowLayoutParams params = new FlowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.lineIndex = 1;
        View v = createGameItem(LayoutInflater.from(context), j1);
        chosenGamesLayout.addView(v, params);
        mTvChosenGames.setText("已选游戏(" + chosenGamesLayout.getChildCount() + ")");
        Toast.makeText(context, "添加游戏成功.", Toast.LENGTH_SHORT).show();
        return;
    }

    @Override
    public void onItemClick(JSONObject o) {
        // Asks for confirmation first, passing this page and the game JSON to
        // AddGameConfirmCallback, which the dialog is given.
        new QuestionAlertDialog(context, new AddGameConfirmCallback(this, o)).showWithButtons(
                "确定选择\"" + o.optString("name") + "\"？", "添加",
                "取消");
    }
}
