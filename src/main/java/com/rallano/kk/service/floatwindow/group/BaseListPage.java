/*
 * Base for paged list pages that load each page through the action channel: requestPage builds a
 * request from the subclass, ListRequestCallback passes the outcome to handleResult, and
 * handleResult appends the parsed items before handing them to showList.
 */
package com.rallano.kk.service.floatwindow.group;

import android.content.Context;

import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseListPage<T> extends PageBase<T> {

    public BaseListPage(Context context) {
        super(context);
    }

    @Override
    public void requestPage(int pageIndex, int pageSize) {
        JSONObject requestData = buildRequest(pageIndex, pageSize);
        sendRequest(requestData);
    }

    private void sendRequest(JSONObject requestData) {
        ActionRequest request = new ListRequestCallback(this, 6, requestData);
        ActionManager.getInstance().send(request);
    }

    /**
     * A failure or a null result shows the failed state and leaves items untouched. Otherwise the
     * items are appended here, so showList implementations must not append them again.
     */
    void handleResult(boolean fail, Object result) {
        if (result == null || fail) {
            showList(true, null);
            return;
        }
        List<T> list = parseList(result);
        appendItems(list);
        showList(false, list);
    }

    protected abstract List<T> parseList(Object obj);

    protected abstract void showList(boolean failed, List<T> list);
}
