/*
 * Lets the user pick broadcast recipients from a list that starts with a whole-guild row and gains
 * one row per game from cached guild data. setData clears the list, adds the guild row and asks
 * CacheManager for the guild bar. GuildSpeakerTargetsCallback then fills in the guild row, appends
 * game rows, marks rows that match the preselected IDs and refreshes the adapter and confirm
 * button. Each row is a JSON object whose list_item_selected flag is flipped by taps, with
 * selectedCount kept in step. Confirm turns the flagged rows into selected_item_* objects and
 * returns them as the page result.
 */
package com.rallano.kk.pages.guild;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value = R.layout.guild_president_speaker_list)
public class GuildSpeakerTargetPage extends BasePage implements OnClickListener,
		OnItemClickListener {

	// 全部选项列表（战队全体，各个游戏列表）
	private List items = new ArrayList();

	// 按钮
	@BindView(id = R.id.btn_comm_back, listener = OnClickListener.class)
	private TextView mCommBack;

	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;

	@BindView(id = R.id.btn_comm_right, listener = OnClickListener.class)
	private TextView mCommRight;

	// 确定
	private Button confirmButton;
	/**
	 * Number of rows currently flagged; it sets the confirm button's label and whether the button
	 * is enabled.
	 */
	private int selectedCount = 0;

	/**
	 * Package-visible so GuildSpeakerTargetsCallback can refresh it once data arrives.
	 */
	SpeakerListAdapter targetAdapter;
	private OverScrollListView targetListView;

	/**
	 * Guild bar data from the cache callback; it stays null until the first non-null result.
	 */
	JSONObject guildInfo;

	/**
	 * The caller's current selection in selected_item_* form; only its IDs are read.
	 */
	private List preselected;
	private List selectedResult = new ArrayList();

	public GuildSpeakerTargetPage(PageActivity activity, List preselected) {
		super(activity);
		this.preselected = preselected;
		initViews();
	}

	@Override
	public void setData(Object data) {
		loadTargets();
		super.setData(data);
	}

	private void loadTargets() {
		// Clearing first means each setData starts from the single guild row, which the callback
		// then extends.
		items.clear();

		// 战队全体
		try {
			JSONObject sendToAll = new JSONObject();
			sendToAll.put("list_item_type", 0);
			// The count starts at 0 and is replaced by total_users once guild data arrives.
			sendToAll.put("list_item_count", 0);
			sendToAll.put("list_item_id", GongHuiApplication.getInstance()
					.getCurrentUser().guildId);
			sendToAll.put("list_item_selected", false); // 是否选中
			sendToAll.put("list_item_name", "战队全体");
			items.add(sendToAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		UserInfo currentUser = GongHuiApplication.getInstance()
				.getCurrentUser();
		CacheManager cacheManager = CacheManager.getInstance();
		ResultCallback2 loadCallback = new GuildSpeakerTargetsCallback(this);
		// The result goes to GuildSpeakerTargetsCallback, which also receives an error code and a
		// fromCache flag.
		cacheManager.fetchGuildBar(currentUser.userId, currentUser.guildId,
				loadCallback, true);
	}

	private void initViews() {
		mCommTitle.setText("选择群对象");
		mCommRight.setVisibility(View.GONE);
		confirmButton = (Button) findView(R.id.btn_select_confirm);
		confirmButton.setOnClickListener(this);
		initList();
	}

	private void initList() {
		targetListView = (OverScrollListView) findView(R.id.lv_speaker_targets_list);
		targetAdapter = new SpeakerListAdapter(this, activity, items);
		targetListView.setAdapter(targetAdapter);
		targetListView.setOnItemClickListener(this);
		// The list is still empty here, so the button starts disabled.
		this.selectedCount = 0;
		updateConfirmButton();
	}

	final void updateConfirmButton() {
		// Three selected rows, for example, give an enabled button labelled "确定 (3)"; zero rows
		// disable it and show the plain label.
		if (this.selectedCount > 0) {
			confirmButton.setEnabled(true);
			confirmButton.setText("确定 (" + this.selectedCount + ")");
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setText("确定");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);

			break;
		case R.id.btn_select_confirm:
			// Copies each flagged row into selected_item_name, selected_item_type and
			// selected_item_id, the same shape GuildSpeakerPage builds and reads.
			for (int i = 0; i < items.size(); i++) {
				JSONObject temp = (JSONObject) this.items.get(i);
				if (temp.optBoolean("list_item_selected")) {
					JSONObject temp_selected = new JSONObject();
					try {
						temp_selected.put("selected_item_name",
								temp.optString("list_item_name")); // 对象名称
						temp_selected.put("selected_item_type",
								temp.optInt("list_item_type")); // 对象类型
						temp_selected.put("selected_item_id",
								temp.optInt("list_item_id")); // 对象的ID
					} catch (JSONException e) {
						e.printStackTrace();
					}
					selectedResult.add(temp_selected);
				}
			}
			Logger.debug("mTargetsSelected: " + selectedResult.toString());
			// The collected list is handed back as this page's result before the page hides.
			this.setResult(selectedResult);
			hideAnimated(true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {

		JSONObject temp = (JSONObject) this.items.get(index);
		// A tap flips the flag, moves selectedCount by one in the same direction, then redraws the
		// list and button.
		if (temp.optBoolean("list_item_selected")) {
			try {
				temp.put("list_item_selected", false);
				this.selectedCount--;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				temp.put("list_item_selected", true);
				this.selectedCount++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		this.targetAdapter.notifyDataSetChanged();
		updateConfirmButton();
	}

	final void updateSelfItem() {
		// Does nothing until guild data has arrived. The row whose ID equals the user's guild ID
		// then gets the guild logo and total_users.
		if (guildInfo != null) {
			for (int i = 0; i < items.size(); i++) {
				JSONObject temp = (JSONObject) items.get(i);
				if (temp.optInt("list_item_id") == GongHuiApplication
						.getInstance().getCurrentUser().guildId) {

					try {
						temp.put("list_item_logo",
								guildInfo.optString("logo_url"));
						temp.put("list_item_count",
								guildInfo.optInt("total_users"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	final void addGameItems() {
		if (guildInfo != null) {

			JSONArray games = guildInfo.optJSONArray("game_settled_list");
			// Each settled game becomes a type 3 row with its name, logo, user_count and game_id,
			// unselected; a missing or empty array adds no rows.
			if (games != null && games.length() != 0) {
				for (int i = 0; i < games.length(); i++) {
					JSONObject temp = games.optJSONObject(i);

					JSONObject game_item = new JSONObject();
					try {
						game_item.put("list_item_name",
								temp.optString("game_name"));
						game_item.put("list_item_logo",
								temp.optString("logo_url"));
						game_item.put("list_item_type", 3);
						game_item.put("list_item_count",
								temp.optInt("user_count"));
						game_item.put("list_item_id", temp.optInt("game_id"));
						game_item.put("list_item_selected", false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					items.add(game_item);
				}
			}
		}
	}

	final void markPreselected() {
		// For each preselected entry, every row with an equal ID is flagged and counted. For
		// example, preselected ID 7 and a guild row with ID 7 flag that row and raise
		// selectedCount from 0 to 1.
		for (int i = 0; i < this.preselected.size(); i++) {
			JSONObject preItem = (JSONObject) this.preselected.get(i);
			int preId = preItem.optInt("selected_item_id");
			for (int j = 0; j < items.size(); j++) {
				JSONObject temp = (JSONObject) items.get(j);
				if (preId == temp.optInt("list_item_id")) {
					try {
						temp.put("list_item_selected", true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					this.selectedCount++;
				}
			}
		}
	}
}
