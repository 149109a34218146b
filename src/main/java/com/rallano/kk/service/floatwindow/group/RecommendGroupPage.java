/*
 * Lists the groups recommended for the current game in a pull-to-refresh list and lets the user
 * join one. buildRequest describes one page of the query, parseGroupList turns the response into
 * GroupInfo objects, and showList sets the list state. A join click goes through
 * GroupApi.joinGroup, whose GroupJoinCallback returns to handleJoinResult or to the host.
 */
package com.rallano.kk.service.floatwindow.group;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGroupPage extends BaseListPage<GroupInfo> implements View.OnClickListener,LoadMoreListener,DataCallback{

	private OverScrollListViewContainer listContainer;
	private BaseAdapter adapter;
	/**
	 * True while a pull gesture is in progress, so results end the pull animation instead of
	 * showing a full-page state; showList resets it after any non-error result.
	 */
	private boolean refreshing=false;
	
	
	public RecommendGroupPage(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// Built once; clear() nulls rootView, so the next call rebuilds the container and a new
		// adapter.
		if(rootView==null){
			listContainer=new OverScrollListViewContainer(context);
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			listContainer.setLayoutParams(params);
			initListView();
			rootView=listContainer;
		}
		return rootView;
	}

	@Override
	public ListView getListView() {
		return listContainer==null?null:listContainer.getOverScrollListView();
	}
	
	private void initListView(){
		OverScrollListView listView=listContainer.getOverScrollListView();
		View header=LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_light_for_float_window, null);
		listView.setPullToRefreshHeaderView(header);
		View footer=LayoutInflater.from(context).inflate(R.layout.pull_to_load_more_footer_for_float_window, null);
		listView.setPullToLoadMoreFooterView(footer);
		
		// The adapter gets the same items list this page appends to and clears, so
		// notifyDataSetChanged is enough to show changes.
		RecommendGroupAdapter adapter=new RecommendGroupAdapter(context, items);
		adapter.setClickListener(this);
		this.adapter=adapter;
		
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.float_listview_item_bg_selector);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
	}

	@Override
	public void onLoadMore() {
		refreshing=true;
		this.loadMore();
	}

	@Override
	public void onSuccess(Object data) {
		if(refreshing){
			listContainer.showState(LoadState.NONE);
		}else{
			refresh();
		}
	}

	@Override
	public void onFinished() {
	}

	@Override
	public JSONObject buildRequest(int page, int rows) {
		// Stays null if building the JSON throws; DATA carries the query fields and URL the
		// endpoint path.
		JSONObject request=null;
		try {
			JSONObject param=new JSONObject();
			param.put("game_id", gameId);
			param.put("user_id", userId);
			param.put("page", page);
			param.put("page_size", rows);
			request=new JSONObject();
			request.put("DATA", param);
			request.put("URL", "/group/recommendGroupList");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	@Override
	public List<GroupInfo> parseList(Object result) {
		return parseGroupList((JSONObject)result);
	}

	public List<GroupInfo> parseGroupList(JSONObject response) {
		// Returns null, not an empty list, when list is missing or empty; non-object entries are
		// skipped, so the result can be shorter than the array.
		JSONArray array=response.optJSONArray("list");
		if(array==null||array.length()==0){
			return null;
		}
		int len=array.length();
		List<GroupInfo> groups=new ArrayList<GroupInfo>(len);
		JSONObject group;
		for(int i=0;i<len;i++){
			group=array.optJSONObject(i);
			if(null==group){
				continue;
			}
			
			GroupInfo gi=new GroupInfo();
			gi.id=group.optInt("group_id");
			gi.name=group.optString("group_name");
			gi.memberCount=group.optInt("total_user");
			gi.logoUrl=group.optString("logo_url");
			gi.notice=group.optString("creator_name");
			
			groups.add(gi);
		}
		
		return groups;
	}

	@Override
	public void showList(boolean error, List<GroupInfo> list) {
		if(listContainer==null){
			return;
		}
		OverScrollListView lv=listContainer.getOverScrollListView();
		// Errors turn load-more off; a failed pull only ends the pull animation, while a failed
		// first load shows the error view.
		if(error){
			lv.setLoadMoreEnabled(false);
			if(refreshing){
				listContainer.refreshComplete();
			}else{
				listContainer.showState(LoadState.ERROR_VIEW);
			}
		}else{
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			if(list==null||list.isEmpty()){
				lv.setLoadMoreEnabled(false);
				if(refreshing){
					listContainer.refreshComplete();
				}else{
					listContainer.showStateWithText(LoadState.MESSAGE_VIEW, "暂无推荐群");
				}
			}else{
				if(refreshing){
					listContainer.refreshComplete();
				}else{
					listContainer.showState(LoadState.NONE);
				}
				// With the 10-row pages PageBase requests, a full page of 10 enables load-more,
				// while a page of 1 to 9 leaves the setting as it was.
				if(list.size()>9){
					lv.setLoadMoreEnabled(true);
				}
			}
			refreshing=false;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_join:
			joinGroup(v);
			break;
		}
	}
	
	private void joinGroup(View v){
		final GroupInfo gi=(GroupInfo)v.getTag();
		if(gi!=null){
			GroupApi.joinGroup(gi, new GroupJoinCallback(this,gi));
		}
	}
	
	void handleJoinResult(Object result,GroupInfo group){
		if(result instanceof Pair){
			Pair<Integer,CharSequence> r=(Pair<Integer,CharSequence>)result;
			// Code 1200004 asks the host for the verification layer; a HashMap is Serializable, as
			// onEvent requires, and carries the group under GROUP_INFO.
			if(r.first==1200004){
				HashMap<String,Object> data=new HashMap<String,Object>();
				data.put("GROUP_INFO", group);
				data.put("NEED_VERIFICATION", true);
				listener.onEvent(data);
			}else{
				Toast.makeText(context, r.second, Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(context, String.valueOf(result), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		// listContainer is only detached when a view was built; nulling rootView makes getView
		// rebuild everything next time.
		if(rootView!=null){
			listContainer.removeAllViews();
			listContainer=null;
		}
		rootView=null;
	}

}
