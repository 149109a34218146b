/*
 * Turns a comment-detail response into a TopicInfo for a ResultCallback2. On err_code 0 it copies
 * the response's top-level fields, not those under "result", into the model. The owning
 * CommentServiceImpl parses the "img_url" and "reply_list" arrays, and the model is then delivered
 * with a false third argument. Every other path, including onError and onSuccess, delivers a text
 * message with a true third argument.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.topic.model.TopicInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentDetailCallback extends ActionRequest{

	final ResultCallback2 callback;
	final CommentServiceImpl service;
	
	CommentDetailCallback(CommentServiceImpl service, int actionSessionId,JSONObject actionParam,
			ResultCallback2 callback) {
		super(actionSessionId, actionParam);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onError(int error, String msg) {  
		callback.onResult("网络异常，请稍后重试", 0, true);  
	}
	
	@Override
	public void onSuccess() {
		callback.onResult("网络超时", 0, true); 
	}
	@Override
	public void onResponse(JSONObject data) {
		JSONObject result = data.optJSONObject("result");
		// A missing "err_code" reads as -1, so such a response takes the failure branch.
		int resultCode = result.optInt("err_code", -1);
		
		if(resultCode == 0){			
			TopicInfo info = new TopicInfo();
			info.pageNum = data.optInt("floor");
			info.categoryId = data.optInt("user_id");
			info.title = data.optString("nick_name");
			info.content = data.optString("avatar_url");
			info.topicId = data.optLong("comment_id"); 
			info.author = data.optString("content");
			info.createTime = JsonUtils.getLong(data, "create_time");
			info.coverUrl = data.optString("guild_name");
			
			//解析截图
			JSONArray images = data.optJSONArray("img_url");
			info.images = service.parseImages(images);
			
			//解析子评论列表
			JSONArray replies = data.optJSONArray("reply_list");
			info.comments = service.parseReplies(replies);
			
			callback.onResult(info, 0, false);
			
		}else{			
			// When the server gives no err_msg, the fixed fallback text is delivered instead.
			String resultMsg = result.optString("err_msg", "未知");
			callback.onResult(resultMsg, 0, true); 
		}
	}
	
}
