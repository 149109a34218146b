/*
 * Binds an image message (view type 4): after the common sender fields, message.content is loaded
 * as a large image into the AvatarHolder's image view.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.utils.AppUtils;

public class ImageMessage extends ChatItem {

    private AvatarHolder avatarHolder;

    public ImageMessage(Context context, int chatType, ChatMessage message) {
        super(context, chatType, 4, message);
    }

    @Override
    public void bind(ItemHolder holder) {
        avatarHolder = (AvatarHolder) holder;
        bindCommon(avatarHolder, message);
        // Floating rows get the small error drawable, others the full-size one.
        int errorId = floating ? R.drawable.icon_imageviewer_light_small
                : R.drawable.icon_imageviewer_light;
        AppUtils.loadLargeImage(avatarHolder.imageView, message.content, errorId);
    }
}
