/*
 * Action request that saves a guild's new slogan and summary, sent by
 * GuildIntroductionPage.submitIntroduction. It carries the new text and the user and guild ids, so
 * the response can be handled after the page has hidden. On success it posts both update events,
 * writes the text into the page's cached guildInfo and stores that object back through
 * CacheManager.putGuildBar. On failure it shows the server's error message.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitIntroductionRequest extends ActionRequest {
	
	final GuildIntroductionPage page; 
	final String slogan;
	final String summary;
	final int userId;
	final int guildId;

	SubmitIntroductionRequest(GuildIntroductionPage guildIntroductionPage,
			int guildUpdate, JSONObject data, String newSlogan, String newSummary,
			int currentUserId, int currentGuildId) {
		super(guildUpdate, data);
		this.page = guildIntroductionPage;
		this.slogan = newSlogan;
		this.summary = newSummary;
		this.userId = currentUserId;
		this.guildId = currentGuildId;
		
	}

	@Override
	public void onResponse(JSONObject response) {

        JSONObject result = response.optJSONObject("result");
        if (result.optInt("err_code") == 0) {
            EventBus.getInstance().post(EventType.GUILD_SLOGAN_UPDATED, slogan);
            EventBus.getInstance().post(EventType.GUILD_INTRODUCTION_UPDATED, summary);
            // guildInfo is set only by a successful load; if it is still null, only the events are
            // posted and the cache is left as it was.
            if (page.guildInfo != null) {
                try {
                    page.guildInfo.put("slogan", slogan);
                    page.guildInfo.put("summary", summary);
					// The cache is keyed by the ids captured when the request was built, not those
					// of the user current at response time.
					CacheManager.getInstance().putGuildBar(userId, guildId, page.guildInfo);
                } catch (JSONException e) {
                }
            }
        } else {                                   
            Toast.makeText(page.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
        }
    
	}
	
	
	
}
