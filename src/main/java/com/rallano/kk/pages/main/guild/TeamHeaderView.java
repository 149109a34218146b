/*
 * Builds a list header for one team that shows either a match event or, failing that, a row of
 * suggested member avatars. Loading first sends /match/team.play via EventCallback. That callback
 * calls showEvent on success or loadSuggestedMembers otherwise, which sends /guild/suggestMember
 * through MemberCallback and ends in showMembers. The view references are taken in buildView, so
 * the show methods and clicks depend on it having run. Each show method hides the other area, so
 * event and members are never shown together.
 */
package com.rallano.kk.pages.main.guild;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.list.ListSection;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guild.GuildMemberPage;
import com.rallano.kk.pages.main.guild2.GuildDetail;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队赛事
 */
public class TeamHeaderView extends ListSection implements View.OnClickListener {
	/**
	 * eventTitle, actionUrl and eventId are filled by showEvent and read when the event area is
	 * clicked.
	 */
	private String			eventTitle	= null;
	private View			memberContainer;
	private LinearLayout	memberLayout;
	private String			actionUrl	= null;
	private long			eventId		= 0;
	private View			eventView;
	private GuildDetail		team;

	public TeamHeaderView(GuildDetail team) {
		this.team = team;
	}

	@Override
	protected View buildView(Context context, ListView adapterView) {
		View view = View.inflate(context, R.layout.team_header_event, null);
		view.setOnClickListener(this);
		eventView = view.findViewById(R.id.rl_event);
		memberContainer = view.findViewById(R.id.fl_team_member);
		memberLayout = (LinearLayout) view
				.findViewById(R.id.layout_team_member);
		return view;
	}

	@Override
	protected void onLoad(boolean fromManualMode) {
		super.onLoad(fromManualMode);
		loadTeamPlay();
	}

	private void loadTeamPlay() {
		JSONObject root = new JSONObject();
		JSONObject requestBody = new JSONObject();
		try {
			// getCurrentUser is dereferenced directly, so a current user must exist before
			// loading.
			requestBody.put("user_id", GongHuiApplication.getInstance()
					.getCurrentUser().userId);
			requestBody.put("team_id", team.guildId);
			requestBody.put("page_size", 1);
			requestBody.put("page", 1);
			// The body goes under DATA and the endpoint path under URL in a wrapper object;
			// loadSuggestedMembers builds the same shape.
			root.put("DATA", requestBody);
			root.put("URL", "/match/team.play");
		} catch (JSONException e) {
			// On a JSON error the request is still sent, with whatever fields were put before the
			// failure.
			e.printStackTrace();
		}
		ActionManager.getInstance().send(
				new EventCallback(this, 6, root));
	}

	void showEvent(JSONObject obj) {
		// The whole section is made visible again because showMembers may have hidden it.
		getView().setVisibility(View.VISIBLE);
		memberContainer.setVisibility(View.GONE);
		eventView.setVisibility(View.VISIBLE);
		TextView eventTitleText, eventStage, timeText;
		eventTitleText = (TextView) eventView
				.findViewById(R.id.tv_event_title);
		eventStage = (TextView) eventView.findViewById(R.id.tv_event_stage);
		timeText = (TextView) eventView.findViewById(R.id.tv_event_time);

		String matchTitle = obj.optString("match_title", "");
		String stageTitle = obj.optString("play_title", "");
		// The combined title, e.g. "Final:Spring Cup", is passed on click, while the two text
		// views show the parts separately.
		eventTitle = stageTitle + ":" + matchTitle;
		// A missing action_url leaves actionUrl null rather than an empty string.
		actionUrl = obj.optString("action_url", null);
		eventId = obj.optLong("id", 0);
		eventTitleText.setText(matchTitle);
		eventStage.setText(stageTitle);
		timeText.setText(DateUtil.formatDateTime(obj.optLong("play_start_time")));
		ImageView imageView = (ImageView) eventView
				.findViewById(R.id.iv_event);
		ImageCacheManager.getCache().displayImage(imageView, obj.optString("img_url"));
		eventView.setOnClickListener(this);
	}

	final void loadSuggestedMembers() {
		JSONObject root = new JSONObject();
		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("user_id", GongHuiApplication.getInstance()
					.getCurrentUser().userId);
			requestBody.put("guild_id", team.guildId);
			// Four members are requested, matching the display limit in showMembers.
			requestBody.put("request_size", 4);
			root.put("DATA", requestBody);
			root.put("URL", "/guild/suggestMember");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ActionManager.getInstance().send(
				new MemberCallback(this, 6, root));
	}

	void showMembers(JSONArray members) {
		if (members == null || members.length() <= 0) {
			getView().setVisibility(View.GONE);
			return;
		}
		getView().setVisibility(View.VISIBLE);
		Resources res = getContext().getResources();
		int widthAndHeight = res
				.getDimensionPixelSize(R.dimen.image_width_height_60dp);
		// Old avatars are removed first so a repeat call does not append to them.
		memberLayout.removeAllViews();
		int margin = CommonUtils.dpToPx(getContext(), 10.0F);
		memberContainer.setVisibility(View.VISIBLE);
		eventView.setVisibility(View.GONE);
		// showCount is compared before it increments, so the loop stops right after the fourth
		// avatar: counts 1, 2 and 3 continue, and 4 breaks.
		int showCount = 1;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < members.length(); i++) {
			JSONObject obj = members.optJSONObject(i);
			ImageView imageView = (ImageView) inflater.inflate(
					R.layout.round_image_layout_middle, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthAndHeight,
					widthAndHeight);
			// Each avatar is a square of the 60dp dimension with a 10dp right margin.
			params.rightMargin = margin;
			AppUtils.loadThumbnail(imageView, obj.optString("picture_url"),
					R.drawable.user_default_avatar);
			memberLayout.addView(imageView, params);
			// 最多显示4个成员
			if (showCount++ == 4) {
				break;
			}
		}
		memberContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_event:
			// The event link opens only when the context is a PageActivity.
			if (getContext() instanceof PageActivity) {
				AppUtils.openTopicComments((PageActivity) getContext(),
						actionUrl, eventTitle, eventId);
			}
			break;
		case R.id.fl_team_member:
			((PageActivity) getContext()).showPage(GuildMemberPage.class,
					true, team);
			break;
		default:
		}
	}
}
