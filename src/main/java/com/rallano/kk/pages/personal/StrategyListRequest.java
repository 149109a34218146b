package com.rallano.kk.pages.personal;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the strategy list. INIT and REFRESH replace the list, LOAD_MORE appends to it.
 */
class StrategyListRequest extends ActionRequest {

    final GameStrategyListPage page;
    final GameStrategyListPage.Option option;

    StrategyListRequest(GameStrategyListPage page, int actionId, JSONObject data,
                        GameStrategyListPage.Option option) {
        super(actionId, data);
        this.page = page;
        this.option = option;
    }

    @Override
    public void onResponse(JSONObject rsp) {
        JSONObject result = rsp.optJSONObject("result");
        if (result == null || result.optInt("err_code", -1) != 0) {
            String msg = result == null ? "服务器错误" : result.optString("err_msg", "服务器错误");
            page.updateListState(page.listContainer, -1, page.strategies, LoadState.ERROR_VIEW, msg);
            return;
        }
        JSONArray list = rsp.optJSONArray("strategy_list");
        int count = list == null ? 0 : list.length();
        if (option != GameStrategyListPage.Option.LOAD_MORE) {
            page.strategies.clear();
            page.pageNumber = 0;
        }
        for (int i = 0; i < count; i++) {
            page.strategies.add(list.optJSONObject(i));
        }
        if (count > 0) {
            page.pageNumber++;
        }
        page.adapter.notifyDataSetChanged();
        if (page.strategies.isEmpty()) {
            page.updateListState(page.listContainer, count, page.strategies, LoadState.MESSAGE_VIEW, "暂无攻略");
        } else {
            page.updateListState(page.listContainer, count, page.strategies, LoadState.NONE, null);
        }
    }

    @Override
    public void onError(int error, String msg) {
        page.updateListState(page.listContainer, -1, page.strategies, LoadState.ERROR_VIEW, "网络异常，请稍后重试");
        Toast.makeText(page.mActivity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
