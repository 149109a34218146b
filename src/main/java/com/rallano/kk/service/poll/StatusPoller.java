/*
 * Fetches new status messages and likes for the current user, keeping unread counts and message
 * lists in PreferenceStore and announcing changes on EventBus. poll sends the request, and
 * StatusCallback and StatusDispatchTask bring the reply back to splitByAuthor and then
 * storeUnreadCounts. finish posts FORCE_POLLING_STATUS_FINISHED when a poll is skipped.
 */
package com.rallano.kk.service.poll;

import android.content.Context;
import android.util.Pair;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusPoller extends PollTask
{

	public StatusPoller(Context context)
	{
		super(context);
	}

	@Override
	public void finish()
	{
		EventBus.getInstance().post(EventType.FORCE_POLLING_STATUS_FINISHED, null);
	}

	@Override
	public void poll(boolean flag)
	{
		try
		{
			UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
			JSONObject data = new JSONObject();
			data.put("user_id", user.userId);
			// A tab index above 0 is sent as game_id; 0 or less sends none.
			int i = GongHuiApplication.getInstance().getTabIndex();
			if(i > 0)
				data.put("game_id", i);
			JSONObject request = new JSONObject();
			request.put("DATA", data);
			request.put("URL", "/status/newMsg");
			setPending(true);
			ActionManager.getInstance().send(new StatusCallback(this, 6, request));
			return;
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The my-post and take-part counts go through addInt by the number of new messages; for
	 * example, three messages by the author pass 3 for status_unread_count_my_post. The value
	 * addInt returns is posted with the event. The like count is written with putInt rather than
	 * added. A null or empty part, or a like count of 0, writes nothing and posts no event.
	 */
	final void storeUnreadCounts(int i, JSONArray myPostList, JSONArray takePartList)
	{
		if(store == null)
			store = PreferenceStore.getInstance();
        if(myPostList != null && myPostList.length() > 0) {
			int j = store.addInt("status_unread_count_my_post", myPostList.length());
            store.appendJSONArray("status_list_my_post", myPostList, 100);
            EventBus.getInstance().post(EventType.RECEIVE_UNREAD_STATUS_MY_POST_UPDATE, j);
        }
        if(takePartList != null && takePartList.length() > 0) {
			int k = store.addInt("status_unread_count_my_take_part", takePartList.length());
            store.appendJSONArray("status_list_my_take_part", takePartList, 100);
            EventBus.getInstance().post(EventType.RECEIVE_UNREAD_STATUS_MY_TAKE_PART_UPDATE, k);
        }
        if(i > 0)
        {
            store.putInt("status_unread_count_liked_list", i);
            EventBus.getInstance().post(EventType.RECEIVE_UNREAD_STATUS_LIKED_ME_UPDATE, i);
        }
	}

	// Splits messages into those acted on by the given author and all others
	final Pair splitByAuthor(JSONArray messages, int i)
	{
		JSONArray byAuthor = new JSONArray();
		JSONArray others = new JSONArray();
		int j = messages.length();
		for(int k = 0; k < j; k++)
		{
			JSONObject message = messages.optJSONObject(k);
			// Messages without ext_msg_obj go into neither list, so the two parts can hold fewer
			// messages than the input.
			if(!message.has("ext_msg_obj"))
				continue;
			// A missing act_author_id reads as 0, so such a message counts as another author's
			// unless i is 0.
			if(i == message.optJSONObject("ext_msg_obj").optInt("act_author_id"))
				byAuthor.put(message);
			else
				others.put(message);
		}
		return new Pair(byAuthor, others);
	}

	private PreferenceStore store;
}
