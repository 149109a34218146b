/*
 * Feeds ShareItem entries to the share area list, and each row shows the title, URL, size,
 * relative time, uploader and privilege text. Rows are reused through a view holder stored in each
 * view's tag. The items list is filled and cleared by ShareAreaLoadCallback, which then calls
 * notifyDataSetChanged.
 */
package com.rallano.kk.pages.giftpack2;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.pages.attachment.ShareItem;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

class ShareAreaAdapter extends BaseAdapter {

	final ShareAreaPage page;

	/**
	 * Package-private and raw-typed, so the load callback can change it directly. Every element is
	 * cast to ShareItem.
	 */
	List items = new ArrayList();

	private LayoutInflater inflater;

	ShareAreaAdapter(ShareAreaPage page) {
		this.page = page;
		inflater = LayoutInflater.from(page.getActivity());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing an exception.
		return (position >= 0 && position < items.size()) ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Out-of-range positions and null items both give an id of 0.
		if (position >= 0 && position < items.size()) {
			ShareItem item = (ShareItem) items.get(position);
			if (null != item) {
				return item.id;
			}
		}

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ShareAreaViewHolder holder;

		// A new row is inflated only when there is none to reuse. Reused rows get their holder
		// back from the tag.
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.page_game_verify_share_area_list_item, null);
			holder = new ShareAreaViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShareAreaViewHolder) convertView.getTag();
		}

		ShareItem item = (ShareItem) getItem(position);

		Spannable content = new SpannableString(item.title);
		// Emoji in the title are replaced in the spannable only when the title contains any.
		if (EmojiHelper.containsEmoji(page.getActivity(), item.title)) {
			content = EmojiHelper.replaceEmoji(page.getActivity(), content);
		}

		holder.nameView.setText(content);

		holder.urlView.setText(item.attachUrl);

		// A size of zero or less is shown as the unknown-size text.
		holder.sizeView.setText(item.fileSize > 0 ? CommonUtils.formatSize(item.fileSize)
				: page.getActivity().getString(R.string.guild_share_place_unknown_size));

		holder.dateView.setText(DateUtil.formatRelativeTime(item.createTime));

		holder.userNameView.setText(item.userName);

		holder.privilegeView.setText(item.guildCard);

		// The checkbox is tagged with its row position so the position can be read back from the
		// checkbox.
		holder.checkBox.setTag(position);

		return convertView;
	}

}
