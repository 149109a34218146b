/*
 * Backs a list that shows group categories as header rows, each followed by its groups as child
 * rows, all flattened into one items list. setData rebuilds every structure and starts each
 * category expanded. Clicking a category row toggles it: collapsing removes its groups from items,
 * and expanding either reinserts the cached groups after the header or, when none are cached,
 * sends a listByCategory request. Row type comes from whether the object is one of the stored
 * category objects, and group rows show their action button only in mode 2.
 */
package com.rallano.kk.pages.main.guild;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuildGroupAdapter extends BaseAdapter {
	
	Context context;
	
	/**
	 * Display order for the list: each category object, then its group objects while it is
	 * expanded. getCount and every position index into this list.
	 */
	private List items = new ArrayList();
	/**
	 * Kept so that getItemViewType can tell header rows from group rows through contains.
	 */
	private List categories = new ArrayList();
	
	// 各分组包含的群列表
	SparseArray groupsByCategory = new SparseArray();
	
	// 记录各分组的展开状态：0 收起，1 加载中，2 展开
	SparseIntArray categoryStates = new SparseIntArray();
	
	/**
	 * Only the value 2 shows the action button on group rows. setMode redraws only when the value
	 * actually changes.
	 */
	private int mode = 0;
	
	private LayoutInflater inflater;
	/**
	 * Label for every group row's action button. setTipText does not redraw, so rows bound earlier
	 * keep the old text until they are bound again.
	 */
	private CharSequence tipText;

	public GuildGroupAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			notifyDataSetChanged();
		}
	}
	
	public void setTipText(CharSequence tipText) {
		this.tipText = tipText;
	}

	/**
	 * Searches the cached groups of every category, collapsed or expanded, for a matching
	 * group_id. A group with no group_id reads as 0.
	 */
	public boolean hasGroup(int groupId) {
		int count = groupsByCategory.size();
		for (int j = 0; j < count; ++j) {
			List list = (List) groupsByCategory.valueAt(j);
			for (int i = 0; i < list.size(); ++i) {
				JSONObject json = (JSONObject) list.get(i);
				if (json.optInt("group_id") == groupId) 
					return true;
			}
		}
		
		return false;
	}

	public void setData(JSONArray jsonArray) {
		// A null or empty array leaves the current data in place instead of clearing it.
		if (jsonArray != null && jsonArray.length() > 0) {
			categories.clear();
			groupsByCategory.clear();
			items.clear();
			categoryStates.clear();

			int categoriesLength = jsonArray.length();
			for (int i = 0; i < categoriesLength; ++i) {
				JSONObject section = jsonArray.optJSONObject(i);
				JSONObject category = section.optJSONObject("category");
				JSONArray groups = section.optJSONArray("list");

				items.add(category);
				// Each loaded category starts in state 2 (expanded), which matches its groups
				// being added to items right after it.
				categoryStates.put(category.optInt("category_id"), 2);
				
				int groupsLength = groups.length();
				List groupsList = new ArrayList(groupsLength);
				for (int j = 0; j < groupsLength; ++j) {
					groupsList.add(groups.optJSONObject(j));
					items.add(groups.optJSONObject(j));
				}
				
				categories.add(category);
				// Caching the same objects by category_id lets a collapse remove exactly these
				// entries and an expand reinsert them without a new request.
				groupsByCategory.put(category.optInt("category_id"), groupsList);
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (position >= 0 && position < items.size()) 
			obj = items.get(position);
		
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// Category rows return category_id and group rows return group_id. A missing key gives 0.
		long id = 0L;

		JSONObject json = (JSONObject) items.get(position);
		if (json != null) {
			switch (getItemViewType(position)) {
			case 0:
				id = json.optInt("category_id");
				break;
			case 1:
				id = json.optInt("group_id");
				break;
			}
		}

		return id;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		JSONObject json = (JSONObject) items.get(position);
		return categories.contains(json) ? 0/*CATEGORY_VIEW_TYPE*/ : 1/*ITEM_VIEW_TYPE*/;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject json = (JSONObject) items.get(position);

		int viewType = getItemViewType(position);
		if (viewType == 0/*CATEGORY_VIEW_TYPE*/) {
			convertView = bindCategoryView(position, convertView, parent, json);
		} else if (viewType == 1/*ITEM_VIEW_TYPE*/) {
			convertView = bindItemView(position, convertView, parent, json);
		}

		return convertView;
	}

	protected View bindItemView(int position, View convertView, ViewGroup parent, JSONObject data) {
		TeamViewHolder holder = null;
		if (convertView == null) {
			// Only the action button gets a listener. ItemClickListener finds this holder through
			// the button's parent tag, so the button must stay a direct child of the row root.
			convertView = inflater.inflate(R.layout.list_item_game_with_button, null);
			holder = new TeamViewHolder(convertView);
			holder.actionButton.setOnClickListener(itemClickListener);
			convertView.setTag(holder);
		} else {
			holder = (TeamViewHolder) convertView.getTag();
		}

		AppUtils.loadThumbnail(holder.logo, data.optString("logo_url"), R.drawable.ic_msg_group);
		holder.name.setText(data.optString("group_name"));

		int total_users = data.optInt("total_user");
		// optInt gives 0 when total_user is missing, so the count then shows 0. Only a negative
		// value hides it.
		if (total_users >= 0) {
			holder.info.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_member_count, 0, 0, 0);
			holder.info.setText(String.valueOf(total_users));
			holder.info.setVisibility(View.VISIBLE);
		} else {
			holder.info.setVisibility(View.INVISIBLE);
		}
		
		holder.actionButton.setText(tipText);
		holder.actionButton.setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
		// Kept so a button click can hand this group's JSON to onItemClick.
		holder.item = data;
		return convertView;
	}

	protected View bindCategoryView(int position, View convertView, ViewGroup parent, JSONObject data) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			// The whole category row is clickable, and CategoryClickListener reads this holder
			// back from the tag.
			convertView = inflater.inflate(R.layout.list_item_expandable_group, null);
			holder = new GroupViewHolder(convertView);

			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.emptyText.setText("暂无群");

			convertView.setTag(holder);
			convertView.setOnClickListener(categoryClickListener);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		int categoryId = data.optInt("category_id");
		
		// A category with no recorded state reads as 0 (collapsed).
		this.updateCategoryState(holder, categoryStates.get(categoryId, 0), categoryId);
		// Falls back to a fixed label when category_name is missing.
		holder.groupName.setText(data.optString("category_name", "未分组"));
		holder.data = data;
		return convertView;
	}
	
	/**
	 * In state 2 the empty hint shows only when the category has no cached groups or an empty
	 * list. The state is then stored in the holder's position field.
	 */
	private void updateCategoryState(GroupViewHolder holder, int state, int categoryId) {
		switch (state) {
		case 0: // Show Arrow
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.indicator.setImageResource(R.drawable.indicator_up);
			holder.emptyText.setVisibility(View.GONE);
			break;
		case 1: // Loading...
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.indicator.setImageResource(R.drawable.indicator_up);
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.emptyText.setVisibility(View.GONE);
			break;
		case 2: // Show Expand
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.indicator.setImageResource(R.drawable.indicator_down);
			
			List groups = (List) this.groupsByCategory.get(categoryId);
			if (!(groups != null && groups.size() != 0)) 
				holder.emptyText.setVisibility(View.VISIBLE);
			else 
				holder.emptyText.setVisibility(View.GONE);
			break;
		}
		
		holder.position = state;
	}

	/**
	 * Clicks during loading (state 1) are ignored. A collapsed category with cached groups expands
	 * at once. One with no cache switches to loading, updates the clicked row directly (or redraws
	 * everything when no holder is given) and requests its groups. An expanded category collapses.
	 */
	void onCategoryToggle(JSONObject category, GroupViewHolder holder) {
		int stateId = category.optInt("category_id");
		
		switch (categoryStates.get(stateId, 0)) {
		case 0:
			if (this.groupsByCategory.indexOfKey(stateId) >= 0) {
				this.categoryStates.put(stateId, 2);
				this.expandCategory(category);
			} else {
				this.categoryStates.put(stateId, 1);
				if (holder != null) 
					this.updateCategoryState(holder, 1, stateId);
				else 
					this.notifyDataSetChanged();
				this.loadCategoryGroups(category);
			}
			break;
		case 1:
			break;
		case 2:
			this.categoryStates.put(stateId, 0);
			this.collapseCategory(stateId);
			break;
		}
	}
	
	void expandCategory(JSONObject category) {
		int categoryId = category.optInt("category_id");
		List groups = (List) this.groupsByCategory.get(categoryId);
		if (groups != null) {
			int position = this.items.indexOf(category);
			// Example: items [A, a1, B] with B's cached groups [b1, b2]. B sits at index 2, so the
			// list becomes [A, a1, B, b1, b2].
			this.items.addAll(position + 1, groups);
			this.notifyDataSetChanged();
		}
	}
	
	private void loadCategoryGroups(JSONObject category) {
		int categoryId = category.optInt("category_id");
		
		JSONObject dataJson = null;
		try {
			JSONObject data = new JSONObject();
			UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
			data.put("guild_id", user.guildId);
			data.put("user_id", user.userId);
			data.put("category_id", categoryId);
			data.put("page", 1);
			data.put("page_size", -1);
			
			dataJson = new JSONObject();
			dataJson.put("DATA", data);
			dataJson.put("URL", "/ghcm/group.listByCategory");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// The reply goes to GroupListCallback with action id 6, together with this adapter, the
		// category id and the category object.
		ActionManager.getInstance().send(new GroupListCallback(this, 6, dataJson, categoryId, category));
	}

	private void collapseCategory(int categoryId) {
		List groups = (List) groupsByCategory.get(categoryId);

		// removeAll drops these group objects from items. An uncached or empty list only triggers
		// a redraw.
		if (groups != null && groups.size() > 0) 
			items.removeAll(groups);

		notifyDataSetChanged();
	}

	/**
	 * Hooks for subclasses. The base adapter ignores child and item clicks.
	 */
	protected void onChildClick(View view, JSONObject data) {}

	protected void onItemClick(View view, JSONObject item) {}

	/**
	 * Each listener is created once per adapter and shared by every row it binds.
	 */
	private View.OnClickListener categoryClickListener = new CategoryClickListener(this);

	private View.OnClickListener childClickListener = new ChildClickListener(this);

	private View.OnClickListener itemClickListener = new ItemClickListener(this);
}
