/*
 * Binds member rows for the page's list. While page.keyword is empty it reads page.members,
 * otherwise page.searchResults, so count, items and rows switch together when the keyword changes.
 * Each row gets a name, an avatar, a section header, a role title, a uid hint in search mode, and
 * one action button whose text and listener follow page.manageMode and page.groupPrivilege. The
 * listeners carry only a row position and an action code to page.handleMemberMenu, so that
 * position must still match the list when the click arrives.
 */
package com.rallano.kk.pages.group;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.utils.AppUtils;

class MemberAdapter extends BaseAdapter {

	final GroupMemberListPage page;

	MemberAdapter(GroupMemberListPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		if (TextUtils.isEmpty(page.keyword)) {
			return page.members != null ? page.members.size() : 0;
		}
		else {
			return page.searchResults != null ? page.searchResults.size() : 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (TextUtils.isEmpty(page.keyword)) {
			return page.members != null ? page.members.get(position) : null;
		}
		else {
			return page.searchResults != null ? page.searchResults.get(position) : null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holderView;
		// Inflates the row once and keeps its views in a holder stored as the tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			holderView = new MemberViewHolder(this);

			convertView = LayoutInflater.from(page.context).inflate(
					R.layout.page_group_member_list_item, null);
			holderView.catalogView = (TextView) convertView
					.findViewById(R.id.tv_catalog);
			holderView.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			holderView.logoView = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			holderView.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holderView.kkIdView = (TextView) convertView
					.findViewById(R.id.tv_kk_id);
			holderView.setButton = (Button) convertView
					.findViewById(R.id.btn_group_set);
			convertView.setTag(holderView);
		} else {
			holderView = (MemberViewHolder) convertView.getTag();
		}

		GroupInfo item = (GroupInfo) getItem(position);
		// A null item, which comes from a null backing list, leaves the row unbound.
		if(item == null){
			return convertView;
		}

		// 标题显示
		holderView.nameView.setText(item.getGroupName());
		AppUtils.loadThumbnail(holderView.logoView, item.getGroupIcon(),
				R.drawable.user_default_avatar);

		int status = item.getMemberCount();// 0 群成员 1 群管理员 2 群主
		// Hidden by default, so a recycled row never keeps a header from its earlier position.
		holderView.catalogView.setVisibility(View.GONE);

		if(TextUtils.isEmpty(page.keyword)){
			// In the full list, the first row always shows a header: admins for role 1 or 2,
			// members otherwise. A later row shows the members header only where the role drops
			// from non-zero to 0. For roles [2, 1, 0, 0], row 0 shows the admins header, row 2
			// shows the members header, and rows 1 and 3 show none.
			if (position > 0) {
				// 让显示的字符串和前一个字符串不同，才显示，否则隐藏
				int prevStatus = ((GroupInfo) getItem(position - 1))
						.getMemberCount();
				if (status != prevStatus) {
					if (prevStatus != 0) {
						if (status == 0) {
							holderView.catalogView.setVisibility(View.VISIBLE);
							holderView.catalogView.setText("群成员");
						} else {
							holderView.catalogView.setVisibility(View.GONE);
						}
					}
				} else {
					holderView.catalogView.setVisibility(View.GONE);
				}
			} else {
				holderView.catalogView.setVisibility(View.VISIBLE);

				if (status == 1 || status == 2) {
					holderView.catalogView.setText("群管理员");
				} else {
					holderView.catalogView.setText("群成员");
				}
			}
		}else{
			holderView.catalogView.setVisibility(View.GONE);
		}

		bindKeywordHint(holderView, page.keyword, item);

		// Owner and admin rows fall back to a fixed label when the tag is empty; member rows show
		// the tag as it is, even when empty.
		if (status == 2) {
			if (TextUtils.isEmpty(item.getTag())) {
				holderView.titleView.setText("群主");
			} else {
				holderView.titleView.setText(item.getTag());
			}
		} else if (status == 1) {
			if (TextUtils.isEmpty(item.getTag())) {
				holderView.titleView.setText("管理员");
			} else {
				holderView.titleView.setText(item.getTag());
			}
		} else {
			holderView.titleView.setText(item.getTag());
		}

		int uid = item.getOwnerId();
		// Modes 8 (title) and 16 (card) bind the button on every row, including the owner's and
		// the user's own; the other modes bind only rows that are neither.
		if (page.manageMode == 8) {
			bindTitleButton(position, holderView, status);
		} else if (page.manageMode == 16) {
			bindCardButton(position, holderView, status);
		} else if (status != 2 && uid != page.mAccount.userId) { // 不是群主，而且不是自己
			// Mode 1 removes, mode 2 sets or revokes admin, and mode 4 mutes or unmutes; any other
			// mode hides the button.
			if (page.manageMode == 0) {
				holderView.setButton.setVisibility(View.GONE);
			} else if (page.manageMode == 1) {
				bindRemoveButton(position, holderView, status);
			} else if (page.manageMode == 2) {
				bindAdminButton(position, holderView, status);
			} else if (page.manageMode == 4) {
				bindBanButton(position, holderView);
			} else {
				holderView.setButton.setVisibility(View.GONE);
			}
		} else {
			holderView.setButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void bindKeywordHint(final MemberViewHolder holderView, String keyword,
			GroupInfo mGroup) {
		if (!TextUtils.isEmpty(keyword)) {
			int uid = mGroup.getOwnerId();
			String text = holderView.kkIdView.getContext().getString(
					R.string.label_search_keyword, uid);
			holderView.kkIdView.setText(text);
			holderView.kkIdView.setVisibility(View.VISIBLE);
		} else {
			holderView.kkIdView.setVisibility(View.GONE);
		}
	}

	/**
	 * Offers mute (code 4) when the member's getStatus is 0, and unmute (code 5) otherwise.
	 */
	private void bindBanButton(final int position, final MemberViewHolder holderView) {
		holderView.setButton.setVisibility(View.VISIBLE);
		if (((GroupInfo) getItem(position)).getStatus() == 0) {
			holderView.setButton.setText("禁言");
			holderView.setButton.setOnClickListener(new MuteClickListener(this, position));
		} else {
			holderView.setButton.setText("解禁");
			holderView.setButton.setOnClickListener(new UnmuteClickListener(this, position));
		}
	}

	/**
	 * Admin rows get revoke (code 3) and other roles get set (code 2); owner rows never reach
	 * here.
	 */
	private void bindAdminButton(final int position, final MemberViewHolder holderView,
			int memberType) {
		if (memberType == 1) { // 取消管理员
			holderView.setButton.setVisibility(View.VISIBLE);
			holderView.setButton.setOnClickListener(new RevokeAdminClickListener(this, position));
			holderView.setButton.setText("撤销");
		} else {// 设置管理员
			holderView.setButton.setVisibility(View.VISIBLE);
			holderView.setButton.setOnClickListener(new SetAdminClickListener(this, position));
			holderView.setButton.setText("设置");
		}
	}

	/**
	 * With groupPrivilege 1, admin rows get no button; every other case offers removal with code
	 * 1.
	 */
	private void bindRemoveButton(final int position, final MemberViewHolder holderView,
			int memberType) {
		if (memberType == 1 && page.groupPrivilege == 1) {
			holderView.setButton.setVisibility(View.GONE);
		} else {
			holderView.setButton.setVisibility(View.VISIBLE);
			holderView.setButton.setOnClickListener(new RemoveClickListener(this, position));
			holderView.setButton.setText("移除");
		}
	}

	/**
	 * groupPrivilege 2 shows the button on every row, 1 shows it on every row except the owner's,
	 * and any other value hides it.
	 */
	private void bindTitleButton(final int position, final MemberViewHolder holderView,
			int memberType) {

		if (page.groupPrivilege == 2) {
			holderView.setButton.setVisibility(View.VISIBLE);
			holderView.setButton.setText("设置头衔");
		} else if (page.groupPrivilege == 1) {
			if (memberType == 2) {
				holderView.setButton.setVisibility(View.GONE);
			} else {
				holderView.setButton.setVisibility(View.VISIBLE);
				holderView.setButton.setText("设置头衔");
			}
		} else {
			holderView.setButton.setVisibility(View.GONE);
		}

		// The listener (code 6) is set even on a hidden button, which replaces any listener left
		// on a recycled row.
		holderView.setButton.setOnClickListener(new SetTitleClickListener(this, position));
	}

	/**
	 * Uses the same privilege rules as the title button, with action code 7.
	 */
	private void bindCardButton(final int position, final MemberViewHolder holderView,
			int memberType) {

		if (page.groupPrivilege == 2) {
			holderView.setButton.setVisibility(View.VISIBLE);
			holderView.setButton.setText("设置名片");
		} else if (page.groupPrivilege == 1) {
			if (memberType == 2) {
				holderView.setButton.setVisibility(View.GONE);
			} else {
				holderView.setButton.setVisibility(View.VISIBLE);
				holderView.setButton.setText("设置名片");
			}
		} else {
			holderView.setButton.setVisibility(View.GONE);
		}

		holderView.setButton.setOnClickListener(new SetCardClickListener(this, position));
	}
}
