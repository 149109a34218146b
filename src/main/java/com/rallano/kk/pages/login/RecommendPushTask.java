/*
 * Runs on its own thread, waiting for a recommended guild id to appear in shared preferences and
 * reporting statistics events. It then asks /guild/requestPushMsg to send a push for the
 * registered user and that guild. RequestPushMsgCallback only logs the reply.
 */
package com.rallano.kk.pages.login;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendPushTask implements Runnable {

	final RecommendPushStarter owner;
	RecommendPushTask(RecommendPushStarter owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
		int guildId;
		String eventDesc;
		eventDesc = "stat0506_search_for_gid```";
		GongHuiApplication.getInstance().getDbHelper().reportQuietly(eventDesc);
		int i = 0;
		// poll every 10 seconds for the recommended guild id, give up after 5 minutes
		do {
			guildId = sp.getInt("pref_key_recommend_guild_id", -1);
			if(guildId != -1)
				break;
			// i counts waited milliseconds and grows before the limit check, so with no id there
			// are 30 reads and 29 sleeps, about 290 seconds, before giving up.
			i = i + 10 * 1000;
			if(i >= 300 * 1000){
				// Storing 0 means the value is no longer -1, so a later run stops at its first
				// read.
				sp.edit().putInt("pref_key_recommend_guild_id", 0).commit();
				eventDesc = "stat0506_search_for_gid_end```";
				GongHuiApplication.getInstance().getDbHelper().reportQuietly(eventDesc);
				guildId = 0;
				break;
			}else{
				SystemClock.sleep(10 * 1000);
			}
		} while (true);
		// The event carries the guild id, which is 0 after a timeout, and the recommended user id,
		// defaulting to 0.
		eventDesc = "invited_registration`" + guildId + "`" +
			(sp.getInt("pref_key_recommend_user_id", 0)) + "`";
		GongHuiApplication.getInstance().getDbHelper().reportQuietly(eventDesc);
		sendPushRequest(guildId);
	}

	private void sendPushRequest(int guildId){
		JSONObject jresult, jdata;
		try{
			jdata = new JSONObject();
			jresult = new JSONObject();

			jdata.put("user_id", owner.userId);
			jdata.put("guild_id", guildId);

			jresult.put("DATA", jdata);
			jresult.put("URL", "/guild/requestPushMsg");
		}catch(JSONException e){
			e.printStackTrace();
			return;
		}
		ActionRequest request = new RequestPushMsgCallback(this, 6, jresult);
		ActionManager.getInstance().send(request);
	}

}
