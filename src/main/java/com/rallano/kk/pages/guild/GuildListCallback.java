/*
 * Parses the server reply to one recommended-guild request and fills the matching list on the
 * owning page. Each instance is bound to one RefreshType, so only that type's list is cleared and
 * refilled, and only that tab's container state is changed. The reply's "list" array may carry
 * blocks of several recommend_type values; blocks that don't match the bound type are ignored.
 * onError and onSuccess show the error view when the tab's list is empty, and the plain list
 * otherwise.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import org.json.JSONArray;
import org.json.JSONObject;

// 游戏下推荐战队列表回调
class GuildListCallback extends ActionRequest {
	
	final RecommendGuildListPage page;
	final RefreshType refreshType;
	
	GuildListCallback(RecommendGuildListPage recommendPage, int action, JSONObject json, RefreshType type){
		super(action, json);
		this.page = recommendPage;
		this.refreshType = type;
	}

	@Override
	public void onResponse(JSONObject json) {
		JSONObject result = json.optJSONObject("result");
		if(result != null){
			// A missing err_code defaults to -1, so a result without it counts as failure and
			// shows err_msg.
			int errCode = result.optInt("err_code", -1);
			if(errCode == 0){
				// Lists are cleared only on success, so a failed refresh keeps the rows already
				// shown.
				if(refreshType == RefreshType.REFRESH_NEW && page.newGuilds != null){// 清空最新战队列表
					page.newGuilds.clear();
				}
				if(refreshType == RefreshType.REFRESH_ACTIVE && page.activeGuilds != null){// 清空活跃战队列表
					page.activeGuilds.clear();
				}
				// 抽取游戏下战队的列表信息
				JSONArray array = json.optJSONArray("list");
				if(array != null && array.length() > 0){
					for(int i = 0; i < array.length(); i++){
						JSONObject data = array.optJSONObject(i);
						// 战队列表的类型：1、活跃战队；2、最新战队
						int recommendType = data.optInt("recommend_type");
						// Example: with REFRESH_NEW, a block with recommend_type 1 is skipped and
						// only the type-2 block's inner list is appended; its total_count is
						// stored on the page.
						if(recommendType == 2 && refreshType == RefreshType.REFRESH_NEW){ // 最新战队列表
							page.newGuildTotal = data.optInt("total_count");
							JSONArray newArray = data.optJSONArray("list");
							if(newArray != null && newArray.length() > 0){
								for(int j = 0; j < newArray.length(); j++){
									JSONObject guild = newArray.optJSONObject(j);
									page.newGuilds.add(guild);
								}
							}
							// Runs even when the inner list is empty, so a cleared list redraws as
							// empty.
							page.newGuildAdapter.notifyDataSetChanged();
						}else if(recommendType == 1 && refreshType == RefreshType.REFRESH_ACTIVE){// 活跃战队列表
							page.activeGuildTotal = data.optInt("total_count");
							JSONArray activedArray = data.optJSONArray("list");
							if(activedArray != null && activedArray.length() > 0){
								for(int j = 0; j < activedArray.length(); j++){
									JSONObject guild = activedArray.optJSONObject(j);
									page.activeGuilds.add(guild);
								}
							}
							page.activeGuildAdapter.notifyDataSetChanged();
						}
					}
				}
			}else{// 请求失败，提示错误信息
				Toast.makeText(page.getActivity(), result.optString("err_msg", "未知"), Toast.LENGTH_SHORT).show();
			}
			// 显示提示信息
			if(refreshType == RefreshType.REFRESH_NEW){
				// 最新战队列表，显示状态信息
				if(page.newGuilds != null && page.newGuilds.size() == 0){
					page.newGuildContainer.showStateWithText(LoadState.MESSAGE_VIEW, 
							page.getActivity().getResources().getString(R.string.recommend_no_new_guild_list));
				}else{
					page.newGuildContainer.showState(LoadState.NONE);
				}
			}else if(refreshType == RefreshType.REFRESH_ACTIVE){
				// 活跃战队列表，显示状态信息
				if(page.activeGuilds != null && page.activeGuilds.size() == 0){
					page.activeGuildContainer.showStateWithText(LoadState.MESSAGE_VIEW, 
							page.getActivity().getResources().getString(R.string.recommend_no_activated_guild_list));
				}else{
					page.activeGuildContainer.showState(LoadState.NONE);
				}
			}
		}
	}

	@Override
	public void onError(int error, String debugMsg) {
		updateViewState();
	}

	@Override
	public void onSuccess() {
		updateViewState();
	}
	
	// 更新战队列表显示状态
	private void updateViewState(){
		if(refreshType == RefreshType.REFRESH_NEW){
			if(page.newGuilds != null && page.newGuilds.size() == 0){
				page.newGuildContainer.showState(LoadState.ERROR_VIEW);
			}else{
				page.newGuildContainer.showState(LoadState.NONE);
			}
		}else if(refreshType == RefreshType.REFRESH_ACTIVE){
			if(page.activeGuilds != null && page.activeGuilds.size() == 0){
				page.activeGuildContainer.showState(LoadState.ERROR_VIEW);
			}else{
				page.activeGuildContainer.showState(LoadState.NONE);
			}
		}
	}

}
