/*
 * Shows a list of city groups fetched from the server and opens a group's info page when one is
 * tapped. Each time the page is shown it builds a new adapter, opens a loading dialog and sends a
 * request handled by GroupListCallback, which receives this page. A tapped row's group JSON is
 * marked isSearch before being passed to GroupInfoPage.
 */
package com.rallano.kk.pages.group;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.search.adapter.SearchGroupAdapter;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(layout = R.layout.page_local_group)
public class LocalGroupPage extends TitleBarPage implements AdapterView.OnItemClickListener{

    @BindView(id = R.id.lv_local_group, listener = AdapterView.OnItemClickListener.class)
    private ListView mLvLocalGroup;

    SearchGroupAdapter adapter;

    List groups = new ArrayList<>();
    
    public LocalGroupPage(PageActivity activity){
        super(activity);
    }
    
    @Override
    public void onShow(Object data) {
        super.onShow(data);
        // initView runs on every show, so a new adapter replaces the old one and earlier rows are
        // dropped before the reload.
        initView();
        loadGroupList();
    }
    
    private void initView() {
        setTitle(activity.getString(R.string.local_group));
        setRightVisibility(View.GONE);
        adapter = new SearchGroupAdapter(activity);
        mLvLocalGroup.setAdapter(adapter);
    }
    
    private void loadGroupList() {
        try {
            JSONObject json = new JSONObject();
            json.put("URL", "/ghcm/group.getCityGroupList");
            // The loading dialog opens before the request is sent, so it already covers the page
            // while the request, created with a timeout argument of 6, is in flight.
            AppUtils.openPage(activity, "正在请求,请稍候...", new NoOpListener(this));
            ActionRequest callback = new GroupListCallback(this,6, json);
            ActionManager.getInstance().send(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // getGroup can return null for a position, and then the tap is ignored.
        JSONObject groupInfo = adapter.getGroup(position);
        if(groupInfo != null){
            try {
                // isSearch is put into the same object the adapter holds, so the flag stays on
                // that row's JSON after returning to this list.
                groupInfo.put("isSearch", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.showPage(GroupInfoPage.class, true, groupInfo);
        }
    }
}
