/*
 * Renders the verification and system notices in VerificationMsgPage.messageList, reading that
 * list directly, so the page must notify after changing it. Each row takes a category label and
 * fallback avatar from the notice type. It shows the relative time, the title and one or two
 * content lines, and sets an approve button from the notice status and the page's approvingIds.
 * The page is the button's click listener, and each button carries its notice as a tag so the page
 * can tell which row was tapped.
 */
package com.rallano.kk.pages.main;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.SystemNotice;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;

class VerificationMessageAdapter extends BaseAdapter {
	final VerificationMsgPage page;
	VerificationMessageAdapter(VerificationMsgPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return this.page.messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.page.messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        VerificationMessageHolder holder;
		View view = convertView;
        if (view == null) {
            holder = new VerificationMessageHolder(this.page);
            view = this.page.activity.getLayoutInflater().inflate(R.layout.page_verification_msg_item, null);
            holder.categoryView = (TextView)view.findViewById(R.id.tv_msg_category);
            holder.timeView = (TextView)view.findViewById(R.id.tv_time);
            holder.avatarView = (ImageView)view.findViewById(R.id.iv_avatar);
            holder.titleView = (TextView)view.findViewById(R.id.tv_title);
            holder.subtitleView = (TextView)view.findViewById(R.id.tv_subtitle1);
            holder.subtitle2View = (TextView)view.findViewById(R.id.tv_subtitle2);
            holder.approveButton = (Button)view.findViewById(R.id.btn_approve);
            // The listener is attached once per created row, while the notice tag is refreshed on
            // every bind further down.
            holder.approveButton.setOnClickListener(this.page);
            holder.descriptionView = (TextView)view.findViewById(R.id.tv_description);
            view.setTag(holder);
        } else {
            holder = (VerificationMessageHolder)view.getTag();
        }

        SystemNotice notice = this.page.messageList.get(position);
        // Types 1 to 4 each get their own label and default image. Any other type gets the generic
        // verification label and the launcher icon.
        switch (notice.type) {
            case 1:
                {
                    holder.categoryView.setText("战队系统消息");
                    AppUtils.loadThumbnail(holder.avatarView, notice.logoUrl, R.drawable.guild_default_avatar);
                    break;
                }
            case 2:
                {
                    holder.categoryView.setText("群系统消息");
                    AppUtils.loadThumbnail(holder.avatarView, notice.logoUrl, R.drawable.ic_msg_group);
                    break;
                }
            case 3:
                {
                    holder.categoryView.setText("好友申请");
                    AppUtils.loadThumbnail(holder.avatarView, notice.logoUrl, R.drawable.user_default_avatar);
                    break;
                }
            case 4:
                {
                    holder.categoryView.setText("房间系统消息");
                    AppUtils.loadThumbnail(holder.avatarView, notice.logoUrl, R.drawable.ic_msg_room);
                    break;
                }
            default:
                {
                    holder.categoryView.setText("验证消息");
                    AppUtils.loadThumbnail(holder.avatarView, notice.logoUrl, R.drawable.ic_launcher);
                    break;
                }
        }

        holder.timeView.setText(DateUtil.formatRelativeTime(notice.timestamp));
        holder.titleView.setText(notice.title);
        holder.subtitleView.setText(notice.content);
        // With no extra content, the second line is hidden and the first line gets top padding of
        // the page's avatarPadding. The else branch resets that padding because rows are recycled.
        if (TextUtils.isEmpty(notice.contentExtra)) {
            holder.subtitle2View.setVisibility(View.GONE);
            holder.subtitleView.setPadding(0, this.page.avatarPadding, 0, 0);
        } else {
            holder.subtitle2View.setVisibility(View.VISIBLE);
            holder.subtitle2View.setText(notice.contentExtra);
            holder.subtitleView.setPadding(0, 0, 0, 0);
        }

        // Status 0, or an id currently in approvingIds, shows a disabled approved button. Status 1
        // or 3 shows an enabled approve button, and any other status hides it. For example, status
        // 1 with its id in approvingIds shows as approved.
        if (notice.status != 0 && !this.page.approvingIds.contains(notice.id)) {
            if (notice.status == 1 || notice.status == 3) {
                holder.approveButton.setVisibility(View.VISIBLE);
                holder.approveButton.setEnabled(true);
                holder.approveButton.setText("同意");
            } else {
                holder.approveButton.setVisibility(View.GONE);
            }
        } else {
            holder.approveButton.setVisibility(View.VISIBLE);
            holder.approveButton.setEnabled(false);
            holder.approveButton.setText("已同意");
        }

        // The tag is reset on every bind, so a recycled button never points at the previous
        // notice.
        holder.approveButton.setTag(notice);
        // Only the last row gets bottom padding, equal to its top padding; every other row gets
        // none. Both cases are set because rows are recycled.
        if (position + 1 == this.page.messageList.size()) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingTop());
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        }
        // The page's own bindRoleBadge step runs last, after all the standard fields of the row
        // are filled.
        this.page.bindRoleBadge(holder, notice.content);
		return view;
	}
}
