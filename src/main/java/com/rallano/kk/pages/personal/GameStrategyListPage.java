/*
 * Shows a list of game strategy articles. The constructor sets up the title bar and an over-scroll
 * list whose adapter is built from the strategies field. onCreate records an Integer argument in
 * argId and starts a refresh. loadStrategies and loadDetail send JSON requests through
 * ActionManager, each body wrapped as a DATA object plus a URL path. updateListState is the shared
 * step that sets the empty view, ends the loading state and turns load-more on or off from the
 * item count.
 */
package com.rallano.kk.pages.personal;

import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.page.Page;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentLayout(R.layout.page_game_strategy_list)
public class GameStrategyListPage extends Page implements View.OnClickListener {
    OverScrollListViewContainer listContainer;
    OverScrollListView listView;

    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;

    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;

    StrategyAdapter adapter;

    /**
     * Hides the shared right-hand title button before building the list.
     */
    private void setupViews() {
        // 设置标题
        mCommTitle.setText("游戏攻略");
        View rightBtn = findViewById(R.id.btn_comm_right);
        rightBtn.setVisibility(View.GONE);

        // 初始化列表
        initList();
    }

    /**
     * Load-more starts disabled at the end of this method, and updateListState turns it on once a
     * load reports items, so paging is not offered on an empty list.
     */
    private void initList() {
        listContainer = (OverScrollListViewContainer) findViewById(R.id.lv_game_strategy);
        listView = listContainer.getOverScrollListView();
        listContainer.init();
        listContainer.setOnLoadMoreListener(new LoadMoreListener(this));
        adapter = new StrategyAdapter(this, mActivity, strategies);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listContainer.setLoadMoreEnabled(false);
    }

    /**
     * setupViews uses the bound title views and the strategies list, so it runs only after
     * super(). The list is already non-null here because field initializers run right after
     * super() returns.
     */
    public GameStrategyListPage(PageActivity pageActivity) {
        super(pageActivity);
        setupViews();
    }

    @Override
    public void onCreate(Object data) {
        // Only an Integer argument updates argId; null or any other type leaves it at its prior
        // value, which is 0 on first creation.
        if (data != null && data instanceof Integer) {
            argId = (Integer) data;
        }
        listContainer.startRefresh();
        super.onCreate(data);
    }

    @Override
    public void onShow(Object data) {
        if (listView != null)
            listView.requestFocus();
        super.onShow(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                goBackAnimated(true);
                break;
        }
    }

    // ============================================================
    // data
    List<JSONObject> strategies = new ArrayList<JSONObject>();
    int pageNumber = 0;
    ActionRequest request;
    int argId;

    public enum Option {
        INIT, REFRESH, LOAD_MORE
    }

    // handle data
    final void loadStrategies(int page, int pageSize, long gameId, final Option option) {
        // Builds {DATA:{page, page_size, user_id, game_id}, URL:"/game/strategyList"} and hands it
        // to a StrategyListRequest that carries option (INIT, REFRESH or LOAD_MORE). A
        // JSONException is only printed, and in that case nothing is sent.
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("page", page);
            dataObj.put("page_size", pageSize);
            dataObj.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            dataObj.put("game_id", gameId);
            JSONObject topObj = new JSONObject();
            topObj.put("DATA", dataObj);
            topObj.put("URL", "/game/strategyList");
            ActionManager.getInstance().send(
                new StrategyListRequest(this, 6, topObj, option));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void loadDetail(int articleId) {
        // The progress dialog opens only after the body is built, so a JSONException leaves no
        // dialog open and sends nothing. A request that is sent is also kept in the request field.
        ProgressCallback callback = new ProgressCallback(this);
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("strategy_id", articleId);
            JSONObject topObj = new JSONObject();
            topObj.put("DATA", dataObj);
            topObj.put("URL", "/game/strategyDetail");
            AppUtils.openDialog(mActivity, "正在提交请求,请稍候...", callback);
            request = new StrategyDetailRequest(this, 6, topObj);
            ActionManager.getInstance().send(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load-more follows the item count. For example, a load reporting 10 items while load-more is
     * off turns it on, and a later load reporting 0 items turns it off again. When the state
     * already matches the count, it is left unchanged.
     */
    final void updateListState(OverScrollListViewContainer container, int listCount,
                               List<JSONObject> users, LoadState type, String desc) {

        container.setEmptyView(type, desc);
        container.onLoadComplete();
        if (listCount > 0 && !container.isLoadMoreEnabled()) {
            container.setLoadMoreEnabled(true);
        }
        else if (listCount == 0 && container.isLoadMoreEnabled()) {
            container.setLoadMoreEnabled(false);
        }

    }

}
