/*
 * Composes a broadcast message to guild members and sends it through the /msg/sendGuildMsg action.
 * The chosen recipients live in selectedTargets as JSON objects and start as the whole guild.
 * Tapping the recipient row opens GuildSpeakerTargetPage with that list; an ArrayList result
 * handed to onMessage replaces the list and redraws the recipient names. sendMessage checks the
 * text, groups the recipients by type into the receiver array and passes the request to
 * GuildSpeakerSendRequest, which closes the page only on success.
 */
package com.rallano.kk.pages.guild;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LimitNumberEditText;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.HtmlUtil;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员小喇叭
 */
@LayoutId(value = R.layout.page_speaker)
public class GuildSpeakerPage extends BasePage implements OnClickListener {

	// 选择的接受小喇叭对象[{selected_item_name:"对象名称",selected_item_id:"对象的ID", selected_item_type:"对象的类型"},...]
	private List selectedTargets = new ArrayList();
	// 消息内容输入框
	private LimitNumberEditText contentEditText;

	/**
	 * Optional map from setData: "text" fills the input in advance, and "gift_pack_id" appends a
	 * gift pack link to the sent content.
	 */
	private Map extraParams;

	public GuildSpeakerPage(PageActivity activity) {
		super(activity);

		// Views are bound in the constructor because setData writes into contentEditText later.
		initViews();
		initDefaultTarget();
	}

	private void initViews() {
		findView(R.id.btn_comm_back).setOnClickListener(this);
		findView(R.id.layout_guild_speaker).setOnClickListener(this);
		((TextView) findView(R.id.tv_speaker_details)).setText("战队全体");
		((TextView) findView(R.id.tv_comm_title)).setText("战队小喇叭");

		contentEditText = (LimitNumberEditText) findView(R.id.et_speaker_content);
		contentEditText.setPadding(16, 16, 0, 0);

		TextView sendBtn = (TextView) findView(R.id.btn_comm_right);
		sendBtn.setText("发送");
		sendBtn.setOnClickListener(this);
	}

	/**
	 * 默认的小喇叭发送对象为全体战队成员
	 */
	private void initDefaultTarget() {
		JSONObject defalutTarget = new JSONObject();
		try {
			defalutTarget.put("selected_item_name", "战队全体"); // 对象名称
			defalutTarget.put("selected_item_type", 0); // 对象类型
			// The default target has type 0 and uses the current user's guild ID as its ID.
			defalutTarget.put("selected_item_id", GongHuiApplication
					.getInstance().getCurrentUser().guildId); // 对象的ID
		} catch (JSONException e) {
			e.printStackTrace();
		}

		selectedTargets.add(defalutTarget);
	}

	@Override
	public void setData(Object data) {
		// Data must be a HashMap or null; any other type makes this cast throw.
		extraParams = (HashMap) data;
		if (extraParams != null) {
			String msg = (String) extraParams.get("text");
			contentEditText.setText(msg);
		}
		contentEditText.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			InputVolumeUtil.hideKeyboard(activity,
					this.contentEditText.getWindowToken());
			hideAnimated(true);
			break;
		case R.id.btn_comm_right:
			InputVolumeUtil.hideKeyboard(activity,
					this.contentEditText.getWindowToken());
			sendMessage();
			break;
		case R.id.layout_guild_speaker:
			InputVolumeUtil.hideKeyboard(activity,
					this.contentEditText.getWindowToken());
			GuildSpeakerTargetPage targetPage = new GuildSpeakerTargetPage(
					activity, selectedTargets);
			targetPage.showWithData(null, true);
			break;
		}
	}

	private void sendMessage() {
		// Checks run in this order: no targets, empty text after trimming, then more than 200
		// characters. Each failing check shows a toast and sends nothing.
		if (this.selectedTargets.size() == 0) {
			Toast.makeText(activity, "小喇叭发送对象不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String txt = this.contentEditText.getText().toString().trim();
		if (txt.length() == 0) {
			Toast.makeText(activity, "消息内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (txt.length() > 200) {
			Toast.makeText(activity, "消息内容不能超过200个字符", Toast.LENGTH_SHORT).show();
			return;
		}

		// Escaping happens after the length check, so the 200-character limit applies to the text
		// before escaping.
		txt = HtmlUtil.escapeHtml(txt);

		InputVolumeUtil.hideKeyboard(activity,
				this.contentEditText.getWindowToken());

		try {
			JSONObject requestObject = new JSONObject();
			// 发送者的信息
			UserInfo currentUser = GongHuiApplication.getInstance()
					.getCurrentUser();
			requestObject.put("sender_id", currentUser.userId);
			{
				// 接受者的信息
				JSONArray target_groups = new JSONArray();
				// 全体成员
				JSONObject group_everyone = new JSONObject();
				// One group is built for each recipient type 0 to 3 (everyone, managers, captains,
				// games); each count is also the next free index in that group's ids array.
				group_everyone.put("type", 0);
				JSONArray ids_everyone = new JSONArray();
				int count_everyone = 0;
				JSONObject group_managers = new JSONObject();
				group_managers.put("type", 1);
				JSONArray ids_managers = new JSONArray();
				int count_managers = 0;
				JSONObject group_captains = new JSONObject();
				group_captains.put("type", 2);
				JSONArray ids_captains = new JSONArray();
				int count_captains = 0;
				// 游戏
				JSONObject group_games = new JSONObject();
				group_games.put("type", 3);
				JSONArray ids_games = new JSONArray();
				int count_games = 0;

				// Targets with a type outside 0 to 3, or with no type (optInt gives -1), are
				// dropped. For example, targets of type 0 with ID 7, type 3 with ID 12 and type 3
				// with ID 15 give receiver [{type:0, ids:[7]}, {type:3, ids:[12,15]}].
				for (int i = 0; i < selectedTargets.size(); i++) {
					JSONObject target = (JSONObject) selectedTargets.get(i);
					int target_type = target.optInt("selected_item_type", -1);
					int target_id = target.optInt("selected_item_id");
					if (target_type == 0) {
						ids_everyone.put(count_everyone, target_id);
						count_everyone++;
					} else if (target_type == 1) {
						ids_managers.put(count_managers, target_id);
						count_managers++;
					} else if (target_type == 2) {
						ids_captains.put(count_captains, target_id);
						count_captains++;
					} else if (target_type == 3) {
						ids_games.put(count_games, target_id);
						count_games++;
					}
				}
				// Only groups that have at least one ID are added, always in type order 0, 1, 2,
				// 3, whatever order the targets were selected in.
				if (count_everyone > 0) {
					group_everyone.put("ids", ids_everyone);
					target_groups.put(group_everyone);
				}
				if (count_managers > 0) {
					group_managers.put("ids", ids_managers);
					target_groups.put(group_managers);
				}
				if (count_captains > 0) {
					group_captains.put("ids", ids_captains);
					target_groups.put(group_captains);
				}
				if (count_games > 0) {
					group_games.put("ids", ids_games);
					target_groups.put(group_games);
				}
				requestObject.put("receiver", target_groups);
			}

			// 礼包消息
			if (extraParams != null
					&& extraParams.containsKey("gift_pack_id")) {
				// With a gift_pack_id, a link in the app's internal scheme follows the escaped
				// text. The ID is inserted as it is and must be a String, or the cast throws.
				requestObject
						.put("content", txt
								+ "【<a href=\"gh://internal?type=goto_gift_pack&gift_pack_id="
								+ ((String) extraParams.get("gift_pack_id"))
								+ "\">马上领取礼包</a>】");
			} else {
				requestObject.put("content", txt);
			}

			// guild_id comes from the current user, not from any selected target.
			requestObject.put("guild_id", currentUser.guildId);

			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("DATA", requestObject);
			jsonRequest.put("URL", "/msg/sendGuildMsg");

			// A waiting page with the sending message opens before the request goes out.
			AppUtils.openPage(activity, "正在发送,请稍候...");
			ActionRequest guildSpeakerRequest = new GuildSpeakerSendRequest(
					this, 6, jsonRequest);

			ActionManager.getInstance().send(guildSpeakerRequest);

		} catch (JSONException e) {
			// A JSON failure only prints the stack trace; nothing is sent and no message is shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onMessage(Object data) {

		// Only an ArrayList replaces the targets; any other data just redraws the label from the
		// current list.
		if (data instanceof ArrayList) {
			selectedTargets.clear();
			ArrayList list = (ArrayList) data;
			for (int i = 0; i < list.size(); i++) {
				selectedTargets.add(list.get(i));
			}
		}

		// Joins the target names with commas, so names A and B give "A,B"; an empty list gives an
		// empty label.
		String targetsNameTemp = "";
		for (int i = 0; i < selectedTargets.size(); i++) {
			JSONObject temp_target = (JSONObject) selectedTargets.get(i);
			if (targetsNameTemp.equals("")) {
				targetsNameTemp = temp_target.optString("selected_item_name");
			} else {
				targetsNameTemp += ","
						+ temp_target.optString("selected_item_name");
			}
		}
		((TextView) findView(R.id.tv_speaker_details)).setText(targetsNameTemp);
		super.onMessage(data);
	}

}
