/*
 * Binds a single-entry card row (view type 18). The message's JSON content is parsed into an
 * AccountSingleItem, and its image, title and summary fill a ThreadHeaderHolder.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.pages.account.model.AccountSingleItem;

public class AccountCardItem extends ChatItem {

    public AccountCardItem(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 18, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        ThreadHeaderHolder h = (ThreadHeaderHolder) holder;
        
        AccountSingleItem item = new AccountSingleItem(message.contentJson);
        ImageCacheManager.getCache().displayImage(h.avatar, item.imgUrl, R.color.color_gray);
        
        // Title and summary take the same path: each is wrapped in a SpannableString, and emoji
        // replacement runs only when the helper finds emoji, so plain text skips the span work.
        Spannable sp = new SpannableString(item.title);
        if (EmojiHelper.containsEmoji(context, item.title)) {
            sp = EmojiHelper.replaceEmoji(context, sp);
        }
        h.titleView.setText(sp);

        sp = new SpannableString(item.summary);
        if (EmojiHelper.containsEmoji(context, item.summary)) {
            sp = EmojiHelper.replaceEmoji(context, sp);
        }
        h.timeView.setText(sp);
        // Tags the container with the parsed item so code holding that view can read it back
        // without parsing the JSON again.
        h.container.setTag(item);
    }

}
