/*
 * Shows a guild's fans with pull-to-refresh, load-more, a keyword search box in the list header
 * and a delete mode for removing fans. The keyword field is the shared switch: when it is empty,
 * the adapter, loadFans and the reply handlers use fans and page; otherwise they use searchResults
 * and searchPage. AllFansRequest, SearchFansRequest and DeleteFanRequest write their results
 * straight into these fields. setData must run first, because it stores the guild and builds the
 * list view.
 */
package com.rallano.kk.pages.guild2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.main.guild2.GuildDetail;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝列表
 * */
@LayoutId(R.layout.page_fans_member_list)
public class FansMemberPage extends AnimatedPage implements TextWatcher ,View.OnClickListener ,AdapterView.OnItemClickListener ,TextView.OnEditorActionListener
{
    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    protected TextView mCommBack ;
    @BindView(id = R.id.tv_comm_title)
    protected TextView mCommTitle ;
    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    protected TextView mCommRight ;
    @BindView(id = R.id.lv_container_list)
    OverScrollListViewContainer mLvContainerMemberList ;

    @BindView(id = R.id.title)
    private TextView mTitle ;
    @BindView(id = R.id.title_layout)
    private LinearLayout mTitleLayout ;
    /**
     * Trimmed search text. An empty value selects the full-list mode in the adapter, loadFans,
     * showDeleteDialog and DeleteFanRequest.
     */
    String keyword= "";
    /**
     * Set by AllFansRequest when more full-list pages remain. refreshListState restores load-more
     * from it when the search is cleared.
     */
    boolean hasMore ;
    int totalCount ;
    /**
     * Number of full-list pages loaded; the next load-more asks for page + 1. searchPage does the
     * same for search results.
     */
    int page = 0;
    int searchPage = 0;
    // 0: 看列表;  1: 删除中
    int mode = 0;

    /**
     * Each list holds fans as the server's JSON objects. Reply handlers append to them and
     * DeleteFanRequest removes from them.
     */
    List searchResults = new ArrayList();
    GuildDetail guild ;
    List fans = new ArrayList();
    FanListAdapter adapter ;
    OverScrollListView listView;
    protected EditText searchInput;
    private ImageButton clearSearchButton;
    private UserInfo account = GongHuiApplication.getInstance().getCurrentUser();
    private long lastSearchTime ;
    /**
     * The list request in flight, if any. onPause and searchFans cancel it, and replies set it
     * back to null when they start.
     */
    ActionRequest fansRequest;

    protected void refreshTitleBar(){
        mCommRight.setEnabled(guild.isPresident());
        updateTitleButtons();
    }


    private void initListView()
    {
        listView = mLvContainerMemberList.getOverScrollListView();

        mLvContainerMemberList.showPullToRefreshHeader();
        View headerView = LayoutInflater.from(this.activity).inflate(R.layout.page_guild_member_list_header,null);
        searchInput = (EditText)headerView.findViewById(R.id.et_search);
        clearSearchButton = (ImageButton)headerView.findViewById(R.id.btn_clear_search_box);
        clearSearchButton.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        listView.setSelectionAfterHeaderView();
        listView.addHeaderView(headerView);
        // Both listeners go through loadFans, which picks the full list or the search from
        // keyword.
        mLvContainerMemberList.setOnRefreshListener(new PullRefreshListener(this));
        mLvContainerMemberList.showPullToLoadMoreFooter();
        mLvContainerMemberList.setOnLoadMoreListener(new FansLoadMoreListener(this));
        adapter = new FanListAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelection(0);
        listView.setOnItemClickListener(this);
        // The first load goes through the refresh path. Refreshable is then turned off until a
        // reply shows that more pages remain.
        mLvContainerMemberList.startRefresh(true);
        mLvContainerMemberList.setRefreshable(false);
    }


    public FansMemberPage(PageActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_comm_back:
                this.hideAnimated(true);
                break;
            case R.id.btn_comm_right:
                if (mode == 0)
                    setMode(1);
                else
                    setMode(0);
                break;
            // Clears the search, then shows the cached fans, or reloads if none are held.
            case R.id.btn_clear_search_box:
                searchInput.setText("");
                keyword = "";
                refreshListState();
                break;
        }
    }

    /**
     * guild must be set by this point because refreshTitleBar reads it. The list view is built
     * only here, so listView and adapter exist only after setData.
     */
    @Override
    public void setData(Object object) {
        super.setData(object);
        if(object instanceof GuildDetail)
            this.guild = (GuildDetail) object;
        refreshTitleBar();
        this.initListView();
    }

    public void onArgsChanged(Object obj) {

    }

    @Override
    public void onPause() {
        if(fansRequest != null)
            ActionManager.getInstance().cancel(fansRequest.getActionId());
        InputVolumeUtil.hideKeyboard(activity, searchInput.getWindowToken());
    }

    /**
     * In delete mode Back returns to view mode and is consumed; otherwise the parent handles it.
     */
    @Override
    public boolean onBackPressed() {
        if (mode != 0) {
            setMode(0);
            return true;
        } else
            return super.onBackPressed();
    }
    private void updateTitleButtons() {
        // Delete mode hides the back button, so leaving it takes the right button or the Back key.
        if (mode != 0) {
            mCommRight.setText("完成");
            mCommBack.setVisibility(View.GONE);
        } else {
            mCommRight.setText("管理");
            mCommBack.setVisibility(View.VISIBLE);
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        updateTitleButtons();
        adapter.notifyDataSetChanged();
    }

    /**
     * With refresh true the request restarts at page 1 and replaces the list; with false it asks
     * for the next page of the active mode.
     */
    void loadFans(boolean refresh) {
        if (keyword.equals(""))
            requestAllFans(refresh);
        else
            searchFans(refresh);
    }

    private void requestAllFans(boolean refresh) {
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", account.userId);
            data.put("guild_id", guild.guildId);
            data.put("page_size", 50);
            // For example, with page at 2, load-more sends page 3, while refresh sends page 1
            // whatever page holds.
            if (refresh)
                data.put("page", 1);
            else
                data.put("page", page + 1);
            data.put("type", 0);
            JSONObject obj = new JSONObject();
            obj.put("DATA", data);
            obj.put("URL", "/guild/allFans");
            fansRequest = new AllFansRequest(this,6, obj, refresh);
            ActionManager.getInstance().send(fansRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void searchFans(boolean refresh) {
        try {
            ActionManager am = ActionManager.getInstance();
            // Unlike requestAllFans, a search first cancels whatever request is still held in
            // fansRequest.
            if(fansRequest != null)
                am.cancel(fansRequest.getActionId());
            JSONObject data = new JSONObject();
            data.put("keyword", keyword);
            data.put("user_id", account.userId);
            data.put("guild_id", guild.guildId);
            data.put("page_size", 50);
            if (refresh)
                data.put("page", 1);
            else
                data.put("page", searchPage + 1);
            data.put("type", 1);
            JSONObject obj = new JSONObject();
            obj.put("DATA", data);
            obj.put("URL", "/guild/allFans");
            fansRequest = new SearchFansRequest(this ,6, obj, refresh);
            ActionManager.getInstance().send(fansRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        keyword = searchInput.getText().toString().trim();
        if (keyword.length() > 0) {
            if (clearSearchButton.getVisibility() != View.VISIBLE)
                clearSearchButton.setVisibility(View.VISIBLE);
            throttleSearch();
        } else {
            clearSearchButton.setVisibility(View.GONE);
            refreshListState();
        }

    }


    /**
     * When any fans are held, shows them without a new request and restores load-more from
     * hasMore. With none held it starts a full refresh.
     */
    private void refreshListState() {
        if (fans!=null && fans.size()>0) {
            adapter.notifyDataSetChanged();
            mLvContainerMemberList.setRefreshable(hasMore);
        } else
            mLvContainerMemberList.startRefresh(true);
    }

    /**
     * Starts a search only if 200 ms have passed since the last one it started. For example,
     * changes at 0, 150 and 260 ms start searches only at 0 and 260, and nothing runs later for
     * the 150 ms change. The refresh listener then calls loadFans(true), which picks searchFans
     * while keyword is non-empty.
     */
    private void throttleSearch() {
        long now = System.currentTimeMillis();
        if (now - lastSearchTime>=200) {
            lastSearchTime = now;
            mLvContainerMemberList.startRefresh(true);
            mLvContainerMemberList.setRefreshable(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ) {
            InputVolumeUtil.hideKeyboard(activity,searchInput.getWindowToken());
        }
        return false;
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long l) {

        // getItemAtPosition counts the header row, so position needs no shifting. Tapping the
        // header yields no item and is ignored, and tapping the current user's own row opens
        // nothing.
        Object obj = adapterView.getItemAtPosition(position);
        JSONObject item = (JSONObject)obj;
        if (item != null) {
            int uid = item.optInt("user_id");
            if(uid == GongHuiApplication.getInstance().getCurrentUser().userId)
                return;
            activity.showPage(MemberInfoPage.class, true, uid);
        }
    }


    /**
     * Linear scan of fans by user_id that returns fans.size() when no fan matches. Callers must
     * check that the result is below the size.
     */
    int findUserIndex(int uid) {
        int index = 0;
        for ( ;index < fans.size(); index++) {
            JSONObject fan = (JSONObject)fans.get(index);
            int fanId = fan.optInt("user_id");
            if (fanId == uid)
                break;
        }
        return index;
    }

    void showActionDialog(final int index, int action) {
        showDeleteDialog(index, action, null);
    }

    /**
     * Picks the fan from the list matching the current keyword, which is the same list the row was
     * drawn from. Only action 1 opens a dialog; any other value does nothing.
     */
    void showDeleteDialog(int index, int action, String member) {
        JSONObject fan = null;
        if (keyword.equals(""))
            fan = (JSONObject)fans.get(index);
        else
            fan = (JSONObject)searchResults.get(index);
        switch (action) {
            case 1:
                new QuestionAlertDialog(activity, new RemoveConfirmCallback(this
                        , fan, index)).showWithButtons("确定将该粉丝从战队中移除?", "确定", "取消");
                break;

        }
    }

    /**
     * Sends the acting user's id and the target as handle_user_id. A waiting message opens before
     * sending, and the index and fan go with the request so the reply can remove them.
     */
    void deleteFan(final JSONObject fan, final int index) {
        try {
            JSONObject deleteFanRequest = new JSONObject();
            deleteFanRequest.put("user_id", account.userId);
            deleteFanRequest.put("handle_user_id", fan.optInt("user_id"));
            deleteFanRequest.put("guild_id", guild.guildId);
            JSONObject obj = new JSONObject();
            obj.put("DATA", deleteFanRequest);
            obj.put("URL", "/guild/deleteFans");
            AppUtils.openPage(activity, "正在提交请求,请稍候...");
            ActionManager.getInstance().send(new DeleteFanRequest(this,6, obj
                    , index, fan));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
