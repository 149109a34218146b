/*
 * Adds one server to the user's zone list after the create request answers. In the background,
 * loadInBackground copies the adapter's current zones, appends the new SortKey and sorts the copy.
 * On delivery, onAddResult passes the result to CacheLoadCallback and restores the load-more
 * footer. For a non-cache delivery only, it shows a toast with the server's label, replaces the
 * adapter contents with the sorted copy, refreshes the list and right button, and reports an
 * event.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheLoadCallback;
import com.rallano.kk.pages.friendfinder.model.SortKey;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

class AddServerTask extends CacheLoadCallback {
    final SortKey server;
    final ServerListPage page;

    AddServerTask(ServerListPage page, SortKey server) {
        this.page = page;
        this.server = server;
    }

    @Override
    public Object loadInBackground(Object data) {
        return buildServerList((JSONObject) data);
    }

    @Override
    protected void deliver(Object data, Object resource, int what, boolean isCache) {
        onAddResult((JSONObject) data, (List) resource, what, isCache);
    }

    /**
     * Builds a new LinkedList, so the adapter's own list is unchanged until delivery. There is no
     * duplicate check, so a key already listed is added again. Sorting uses SortKey's natural
     * ordering.
     */
    public List buildServerList(JSONObject data) {
        List zoneList = new LinkedList();
        zoneList.addAll(page.serverAdapter.zones);
        zoneList.add(server);
        Collections.sort(zoneList);
        return zoneList;
    }

    protected void onAddResult(JSONObject obj, List data, int what, boolean isCache) {
        super.deliver(obj, data, what, isCache);
        page.showPullToLoadMoreFooter();
        // super.deliver and the footer change run for every delivery, but only a non-cache one
        // changes the list.
        if (!isCache) {
            Toast.makeText(page.context, String.format("已成功添加“%s”", server.label), Toast.LENGTH_SHORT).show();
            page.serverAdapter.zones.clear();
            page.serverAdapter.zones.addAll(data);
            page.serverAdapter.notifyDataSetChanged();
            // The right button stays visible only while at least one zone is listed.
            page.setRightVisible(page.serverAdapter.getCount() > 0);
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_qf```");
        }
    }
}
