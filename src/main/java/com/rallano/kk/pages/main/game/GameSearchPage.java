/*
 * Page listing games from the server search. setData sends an empty-keyword search, and
 * GameSearchRequest appends each reply to results, hands that list to the adapter, and turns the
 * list's load-more on or off against the total count. The search box is not typed into here:
 * tapping it opens SearchHomePage. Tapping a row opens GameDetailPage for that game's id.
 * pendingRequest holds the in-flight search so that a new search cancels it.
 */
package com.rallano.kk.pages.main.game;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.pages.search.SearchHomePage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 游戏搜索 */
@LayoutId(R.layout.game_bar_search_page)
public class GameSearchPage extends AnimatedPage implements OnClickListener, OnItemClickListener {
    
    /**
     * Only clicks are bound; a click opens the separate search page.
     */
    @BindView(id = R.id.et_search_game, listener = OnClickListener.class)
    private EditText mUnEditable;
    @BindView(id = R.id.lv_search_game_result, listener = OnItemClickListener.class)
    OverScrollListView mRecommendList;
    
    GameSearchAdapter adapter;
    
    /**
     * Accumulates across replies: GameSearchRequest only appends to it, and the adapter displays
     * this same list.
     */
    List results = new ArrayList();
    
    /** 当前查询的页数 */
    private int currentPage = 0;
    /**
     * Set when a search is sent and cleared by GameSearchRequest.onResponse.
     */
    ActionRequest pendingRequest;
    
    public GameSearchPage(PageActivity activity) {
        super(activity);
        
        ((TextView) findView(R.id.tv_comm_title)).setText("找游戏");
        findView(R.id.btn_comm_right).setVisibility(View.GONE);
        findView(R.id.btn_comm_back).setOnClickListener(this);
        
        initAdapter();
    }
    
    private void initAdapter() {
        adapter = new GameSearchAdapter(this);
        mRecommendList.setAdapter(adapter);
    }
    
    @Override
    public void setData(Object data) {
        // The data argument is ignored; every call searches with an empty keyword and its reply is
        // appended to results.
        searchGames("");
    }
    
    @Override
    public void onShow(Object lastReturnValue) {
        super.onShow(lastReturnValue);
        getRootView().requestFocusFromTouch();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            
            case R.id.et_search_game:
                Bundle bundle = new Bundle();
                bundle.putString("title", getRootView().getContext().getString(R.string.search_game));
                bundle.putInt("search_type", 2);
                activity.showPage(SearchHomePage.class, true, bundle);
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter as a JSONObject; null entries do nothing.
        JSONObject content = (JSONObject) parent.getItemAtPosition(position);
        if (content != null) {
            GameDetailPage gameDetailPage = new GameDetailPage(activity);
            // optInt gives 0 when the item has no "id".
            gameDetailPage.showWithData(content.optInt("id"), true);
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_game_bar`3``");
        }
    }
    
    /** 根据关键字搜索游戏 */
    private void searchGames(String keyword) {
        try {
            ActionManager actionManager = ActionManager.getInstance();
            // An earlier search that has not yet answered is cancelled through its status before
            // the new one is sent.
            if (pendingRequest != null) {
                actionManager.cancel(pendingRequest.getStatus());
            }
            
            JSONObject data = new JSONObject();
            data.put("keyword", keyword);
            // Asks for 50 results per page, and the page number is 1-based, so currentPage 0
            // requests page 1.
            data.put("page_size", 50);
            data.put("page", currentPage + 1);
            
            JSONObject postJson = new JSONObject();
            postJson.put("DATA", data);
            postJson.put("URL", "/game/find");
            pendingRequest = new GameSearchRequest(this, 0x06, postJson);
            actionManager.send(pendingRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
}
