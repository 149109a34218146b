/*
 * Renders a sent leaderboard bubble. bind loads the user's avatar, then reads the title, game name
 * and rank_list from contentJson. It fills up to three prebuilt cells with each entry's avatar,
 * rank, nickname, best record and score, and hides the cells it does not use. The send status is
 * refreshed last.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankMessage extends BubbleItem {
	public RankMessage(Context context, int viewType, ChatMessage message) {
		super(context, viewType, 14,
				message);
	}

	@Override
	public void bind(ItemHolder itemHolder) {

		holder = (ProgressHolder) itemHolder;

		// The same holder is cast to MultiCellHolder for the title, the subtitle and the cells
		// array; the array is indexed up to 2, so it needs at least three views.
		final MultiCellHolder cellHolder = (MultiCellHolder) itemHolder;
		String avatarUrl = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		if (floating) {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl,
					R.drawable.ic_float_avatar);
		} else {
			AppUtils.loadThumbnail(holder.avatar, avatarUrl,
					R.drawable.user_default_avatar);
		}

		// With no contentJson, the title, subtitle and cells keep their previous content.
		if (message.contentJson != null) {
			JSONObject contentJson = message.contentJson;
			cellHolder.titleView.setText(contentJson.optString("title"));
            cellHolder.subtitleView.setText("游戏:"+contentJson.optString("game_name"));
            JSONArray rankArray =  contentJson.optJSONArray("rank_list");
            // An absent or empty rank_list also leaves every cell untouched, including cells shown
            // by an earlier bind.
            if(rankArray != null && rankArray.length() > 0){
            	int len = rankArray.length();
            	// Entries after the third are ignored; e.g. five entries fill cells 0 to 2 only.
            	if(len > 3) len = 3;//最多显示3歌排行
            	for(int i = 0; i < len;i++){
            		JSONObject obj = rankArray.optJSONObject(i);
            		View groupItem = cellHolder.cells[i];
            		// Set visible on each pass, because a reused holder may have had this cell
            		// hidden by an earlier bind.
            		groupItem.setVisibility(View.VISIBLE);
            		ImageView ivAvatar = (ImageView)groupItem.findViewById(R.id.iv_rank_member_avatar);
            		//avatar_url
            		String avatar_url = obj.optString("avatar_url");
            		 AppUtils.loadThumbnail(ivAvatar, avatar_url,R.drawable.user_default_avatar);
            		// rank
            		TextView tvRank = (TextView)groupItem.findViewById(R.id.tv_rank);
            		// optInt gives 0 when rank is missing.
            		tvRank.setText(String.valueOf(obj.optInt("rank")));
            		//nickname
            		TextView tvNickname = (TextView)groupItem.findViewById(R.id.tv_rank_member_nickname);
            		tvNickname.setText(obj.optString("nickname"));
            		
            		//best_record
            		TextView tvBestRecord = (TextView)groupItem.findViewById(R.id.tv_rank_best_record);
            		tvBestRecord.setText(String.valueOf(obj.optString("best_record")));
            		 
            		//best_score
            		TextView tvBestScore = (TextView)groupItem.findViewById(R.id.tv_rank_best_score);
            		// optLong gives 0 when best_score is missing, so the cell shows 0 followed by
            		// the fixed suffix.
            		long score = obj.optLong("best_score");
            		tvBestScore.setText(score+ "分");
            	}
            	
            	// 空着的隐藏
            	if(len < 3){
            		for(int i = len; i < 3; i++){
            			cellHolder.cells[i].setVisibility(View.GONE);
            		}
            	}
            	
                
            }
		}


		updateStatusView();
	}

	

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public ChatMessage getMessage() {
		return message;
	}

}
