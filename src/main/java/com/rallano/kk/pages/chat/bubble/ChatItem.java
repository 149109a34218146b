/*
 * Base for one chat row. Each subclass passes a fixed view type to the constructor and implements
 * bind to fill its matching holder from the ChatMessage. bindCommon fills the sender name, an
 * optional secondary line and an avatar whose source and fallback depend on chatType and the
 * floating flag, which must be set before bind to take effect. The row's view can be kept with
 * setView for later lookup.
 */
package com.rallano.kk.pages.chat.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.ui.OnNumberClickListener;
import com.rallano.kk.lib.ui.OnTextClickListener;
import com.rallano.kk.utils.AppUtils;

public abstract class ChatItem {

    /**
     * Static, so one listener instance serves link clicks for every row.
     */
    protected static final OnTextClickListener linkClickListener = new LinkClickListener();

    protected static final OnNumberClickListener numberClickListener = new NumberClickListener();

    protected Context context;
    protected int chatType;
    /**
     * Fixed per subclass through the constructor, e.g. 6 for text rows and 18 for single cards.
     */
    public int viewType; 
    /**
     * Set by setFloating; bindCommon and some bind methods switch to float-specific drawables when
     * it is true.
     */
    boolean floating;
    protected ChatMessage message;

    private View view;

    public ChatItem(Context context, int chatType, int viewType, ChatMessage message) {
        super();
        this.context = context;
        this.chatType = chatType;
        this.viewType = viewType;
        this.message = message;
    }

    public String getContent() {
        return message != null ? message.content : null;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public boolean isBubbleVisible() {
        return false;
    }

    /**
     * Whether the row's text may be copied or sent on; only text rows say yes.
     */
    public boolean isSendable() {
        return false;
    }

    /**
     * Defaults to the raw content, which is null when there is no message.
     */
    public String getSummary() {
        return getContent();
    }

    public ChatMessage getMessage() {
        return message;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    /** bind avatar, display_name, summary */
    protected void bindCommon(TextPairHolder holder, ChatMessage item) {
        if (holder.primaryText != null) {
            holder.primaryText.setText(item.senderNick);
        }
        if (holder.secondaryText != null) {
            // The secondary line shows only when secondaryExtra is non-empty and the message type
            // counts as private. Visibility is set in both branches, so a reused view never keeps
            // an old line.
            if (TextUtils.isEmpty(item.secondaryExtra) || !ChatMessage.isPrivateType(item.msgType)) {
                holder.secondaryText.setVisibility(View.GONE);
            } else {
                holder.secondaryText.setVisibility(View.VISIBLE);
                holder.secondaryText.setText(item.secondaryExtra);
            }
        }
        if (holder.avatar != null) {
            // Types 1 and 2 load primaryExtra as a thumbnail and type 3 passes a null URL, so only
            // its fixed drawable appears. Types 5 and 4 use guild and game fallbacks, and any
            // other value loads primaryExtra with the default user avatar. Floating changes the
            // drawable only for types 1, 2 and 3.
            if (chatType == 1 || chatType == 2) {
                if (floating) {
                    AppUtils.loadThumbnail(holder.avatar, item.primaryExtra,
                            R.drawable.ic_float_avatar);
                } else {
                    AppUtils.loadThumbnail(holder.avatar, item.primaryExtra,
                            R.drawable.user_default_avatar);
                }
            } else if (chatType == 3) {
                if (floating) {
                    ImageCacheManager.getCache().displayImage(holder.avatar, null,
                            R.drawable.ic_avatar_notice_for_float);
                } else {
                    ImageCacheManager.getCache().displayImage(holder.avatar, null, R.drawable.system_msg_logo);
                }
            } else if (chatType == 5) {
                AppUtils.loadThumbnail(holder.avatar, item.primaryExtra,
                        R.drawable.guild_default_avatar);
            } else if (chatType == 4) {
                ImageCacheManager.getCache().displayImage(holder.avatar, item.primaryExtra,
                        R.drawable.game_default_avatar);
            } else {
                ImageCacheManager.getCache().displayImage(holder.avatar, item.primaryExtra,
                        R.drawable.user_default_avatar);
            }
        }
    }

    /** bind content */
    public abstract void bind(ItemHolder holder);
}
