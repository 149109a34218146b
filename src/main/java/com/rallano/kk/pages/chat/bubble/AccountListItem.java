/*
 * Binds a multi-entry row (view type 17) from a JSON list of AccountMultipleItem. The first entry
 * fills the header with its title, image and tag, and each later entry fills one sub-view of the
 * ThreadListHolder. Every sub-view is hidden first and only those that get an entry are shown
 * again, so a reused holder never keeps rows from an earlier message.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.pages.account.model.AccountMultipleItem;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountListItem extends ChatItem {

    public AccountListItem(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 17, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        ThreadListHolder h = (ThreadListHolder) holder;
        List l = AccountMultipleItem.parseList(message.contentJson);
        bindList(l, h);
    }

    private void bindList(List list, ThreadListHolder holder) {
        // The list must hold at least one entry; entry 0 becomes the header and is never drawn as
        // a sub-item.
        AccountMultipleItem top = (AccountMultipleItem) list.get(0);
        holder.header.setTag(top);

        Spannable sp = new SpannableString(top.title);
        if (EmojiHelper.containsEmoji(context, top.title)) {
            sp = EmojiHelper.replaceEmoji(context, sp);
        }
        holder.title.setText(sp);

        ImageCacheManager.getCache().displayImage(holder.avatar, top.imgUrl,
                R.drawable.account_msg_bg_layer);

        // Hiding every sub-view before the loop matters on reuse: with 4 entries, sub-views 0 to 2
        // are shown again and any further ones stay gone.
        hideItems(holder.items);

        // Entry i goes to sub-view i - 1, so holder.items needs at least list.size() - 1 views.
        for (int i = 1; i < list.size(); i++) {
            AccountMultipleItem item = (AccountMultipleItem) list.get(i);
            bindSubItem((ViewGroup) holder.items.get(i - 1), item);
        }
    }

    /**
     * Shows the sub-view and sets its emoji-aware title. Loads its logo with the default user
     * avatar as fallback, then tags the view with the entry.
     */
    private void bindSubItem(ViewGroup view, AccountMultipleItem item) {
        view.setVisibility(View.VISIBLE);
        Spannable sp = new SpannableString(item.title);
        if (EmojiHelper.containsEmoji(context, item.title)) {
            sp = EmojiHelper.replaceEmoji(context, sp);
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        title.setText(sp);
        AppUtils.loadThumbnail(iv_avatar, item.logoUrl, R.drawable.user_default_avatar);
        view.setTag(item);
    }

    private void hideItems(ArrayList<ViewGroup> items) {
        for (ViewGroup item : items) {
            item.setVisibility(View.GONE);
        }
    }

}
