/*
 * Feeds the share list to the list view. items is the backing list, which ShareLoadCallback and
 * DeleteResultCallback change directly before calling notifyDataSetChanged. Each row reuses a
 * ShareItemHolder kept in the view's tag, binds the item's URL to the download controller, and
 * stores the item on the download button for the holder's click. The controller is released in
 * SharePage.onDestroy.
 */
package com.rallano.kk.pages.attachment;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.download.DownloadTaskController;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

class ShareListAdapter extends BaseAdapter {

    List<ShareItem> items = new ArrayList<ShareItem>();

    private LayoutInflater inflater;
    final SharePage page;
    
    DownloadTaskController downloadController;

    ShareListAdapter(SharePage page) {
        super();
        this.page = page;
        inflater = LayoutInflater.from(page.context);
        downloadController = new DownloadTaskController(new DownloadButtonUpdater(this, page));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, which SharePage.onItemLongClick treats as nothing to
        // act on.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < items.size()) {
            ShareItem item = items.get(position);
            if (item != null) {
                return item.id;
            }
        }
        // 0 stands for both an out-of-range position and a null item.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_share_pack, null);
            holder = new ShareItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }

        // Unlike getItem, there is no range or null check here, so the list view must only ask for
        // positions below getCount.
        ShareItem item = items.get(position);
        downloadController.bindButton(item.attachUrl, holder.downloadButton);

        Spannable spanTitle = new SpannableString(item.title);
        // The emoji pass runs only when the title contains emoji; otherwise the plain
        // SpannableString is shown.
        if (EmojiHelper.containsEmoji(page.context, item.title)) {
            spanTitle = EmojiHelper.replaceEmoji(page.context, spanTitle);
        }
        holder.name.setText(spanTitle);

        holder.url.setText(item.attachUrl);
        // A size of 0 or less, the parseItem default when file_size is absent, shows the
        // unknown-size text.
        if (item.fileSize > 0) {
            holder.size.setText(CommonUtils.formatSize(item.fileSize));
        } else {
            holder.size.setText(page.context.getString(R.string.guild_share_place_unknown_size));
        }
        holder.datetime.setText(DateUtil.formatRelativeTime(item.createTime));
        holder.userName.setText(item.userName);
        holder.userPrivilege.setText(item.guildCard);
        holder.downloadButton.setTag(item);

        return convertView;
    }
}
