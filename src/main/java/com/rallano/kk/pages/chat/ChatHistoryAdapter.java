/*
 * Turns a list of chat entries into ListView rows, using one row layout for each numeric view
 * type. Entries are added one at a time through addMessage, which may first insert a date divider,
 * or swapped in as a whole list through setMessages; both can refresh the list with
 * notifyDataSetChanged. When the list asks for a row, getView reuses a recycled view or calls
 * createItemView, which inflates the layout that inflateLayout picks for the type, builds the
 * matching holder, stores it as the view's tag and attaches whichever listeners were set
 * beforehand. getView then stores the row position as the tag of the clickable child views, so the
 * position can be read from the clicked view, and passes the view and holder to the entry.
 */
package com.rallano.kk.pages.chat;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.ui.PlayButton;
import com.rallano.kk.pages.chat.bubble.AvatarHolder;
import com.rallano.kk.pages.chat.bubble.BaseCellHolder;
import com.rallano.kk.pages.chat.bubble.ButtonHolder;
import com.rallano.kk.pages.chat.bubble.CellsHolder;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.chat.bubble.ContentCardHolder;
import com.rallano.kk.pages.chat.bubble.EmptyMessage;
import com.rallano.kk.pages.chat.bubble.IconHolder;
import com.rallano.kk.pages.chat.bubble.ImageCaptionHolder;
import com.rallano.kk.pages.chat.bubble.ImageMessage;
import com.rallano.kk.pages.chat.bubble.SentImageMessage;
import com.rallano.kk.pages.chat.bubble.ImageRowHolder;
import com.rallano.kk.pages.chat.bubble.ImageTextHolder;
import com.rallano.kk.pages.chat.bubble.ImageViewHolder;
import com.rallano.kk.pages.chat.bubble.ItemHolder;
import com.rallano.kk.pages.chat.bubble.LabelHolder;
import com.rallano.kk.pages.chat.bubble.LinkTextHolder;
import com.rallano.kk.pages.chat.bubble.MediaHolder;
import com.rallano.kk.pages.chat.bubble.MultiCellHolder;
import com.rallano.kk.pages.chat.bubble.PlayerHolder;
import com.rallano.kk.pages.chat.bubble.ProgressHolder;
import com.rallano.kk.pages.chat.bubble.SentShareMessageHolder;
import com.rallano.kk.pages.chat.bubble.SentVoiceMessageHolder;
import com.rallano.kk.pages.chat.bubble.TextImageHolder;
import com.rallano.kk.pages.chat.bubble.TextRowHolder;
import com.rallano.kk.pages.chat.bubble.ThreadHeaderHolder;
import com.rallano.kk.pages.chat.bubble.ThreadListHolder;
import com.rallano.kk.pages.chat.bubble.TitleHolder;
import com.rallano.kk.pages.chat.bubble.TitleMessage;
import com.rallano.kk.pages.chat.bubble.TwoTextHolder;
import com.rallano.kk.pages.chat.bubble.ViewHolder;
import com.rallano.kk.pages.chat.bubble.VoiceMessage;
import com.rallano.kk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every element of the backing list is treated as a ChatItem, and each lookup casts it, so an
 * element of any other class throws ClassCastException as soon as its row or view type is
 * requested.
 */
public class ChatHistoryAdapter extends BaseAdapter {

    /**
     * Created from the constructor's context and used only by inflateLayout.
     */
    private LayoutInflater inflater;

    /**
     * Row data in display order, including the divider entries that addMessage inserts.
     * setMessages stores the caller's list by reference, so later edits to that list appear after
     * the next notifyDataSetChanged.
     */
    private List messages;

    /**
     * Attached at row creation to the content image of types 1 and 4.
     */
    private View.OnClickListener contentImageClickListener;

    /**
     * Attached at row creation to the message text of types 0, 22, 3 and 21, and to the label of
     * types 6 and 7.
     */
    private View.OnTouchListener contentTouchListener;

    /**
     * Attached to the message text or message container of most content types. Type 17 attaches it
     * to its header and to all seven item containers, and type 18 to its container.
     */
    private View.OnClickListener messageClickListener;

    /**
     * Attached to the sender icon of types 0, 22, 1, 2, 3, 21, 4, 5 and 8 to 16.
     */
    private View.OnClickListener avatarClickListener;

    /**
     * Attached only to the sender icon of types 3, 21, 4, 5, 8, 9, 11, 13 and 16.
     */
    private View.OnLongClickListener avatarLongClickListener;

    /**
     * Attached to the resend-options button of types 0, 22, 1, 2, 10, 12, 14 and 15.
     */
    private View.OnClickListener resendClickListener;

    /**
     * Attached only to the button of type 20 rows.
     */
    private View.OnClickListener addStrangerClickListener;

    /**
     * Makes inflateLayout pick the float-window variant for most types. Only the constructor
     * assigns it, so one adapter never mixes the two layout sets.
     */
    private boolean floatWindow = false;

    public boolean isFloatWindow() {
        return floatWindow;
    }

    /**
     * Same as the two-argument constructor with floatWindow false, so rows use the regular
     * layouts.
     */
    public ChatHistoryAdapter(Context context) {
        this(context, false);
    }

    /**
     * Starts with an empty list. Every listener stays null until its setter is called.
     */
    public ChatHistoryAdapter(Context context, boolean floatWindow) {
        super();
        messages = new ArrayList();
        inflater = LayoutInflater.from(context);
        this.floatWindow = floatWindow;
    }

    /**
     * Listeners are applied only in createItemView, and getView never rewires a recycled view. A
     * listener set after rows already exist therefore never reaches those rows, so set every
     * listener before the list first requests rows.
     */
    public void setAvatarClickListener(View.OnClickListener listener) {
        avatarClickListener = listener;
    }

    /**
     * Same timing rule as the other setters: it affects only rows created after this call.
     */
    public void setAvatarLongClickListener(
            View.OnLongClickListener listener) {
        avatarLongClickListener = listener;
    }

    /**
     * Affects only image rows created after this call.
     */
    public void setContentImageClickListener(View.OnClickListener listener) {
        contentImageClickListener = listener;
    }

    /**
     * Affects only rows created after this call.
     */
    public void setResendClickListener(View.OnClickListener listener) {
        resendClickListener = listener;
    }

    /**
     * Affects only rows created after this call.
     */
    public void setContentTouchListener(View.OnTouchListener listener) {
        contentTouchListener = listener;
    }

    /**
     * Affects only rows created after this call.
     */
    public void setMessageClickListener(View.OnClickListener listener) {
        messageClickListener = listener;
    }

    /**
     * Affects only type 20 rows created after this call.
     */
    public void setAddStrangerClickListener(View.OnClickListener listener) {
        addStrangerClickListener = listener;
    }

    /**
     * Appends an item. For an item that carries a message and is not type 7, it first decides
     * whether a date divider goes in front of it. The very first message always gets one. A later
     * message gets one only when the last entry is not type 7 and the send times differ by more
     * than 60001. Pass refresh as false to batch several appends and call notifyDataSetChanged
     * once at the end.
     */
    public void addMessage(ChatItem item, boolean refresh) {
        // view type 7 is the time divider item
        if (item.viewType != 7 && item.getMessage() != null) {
            // With an empty list there is no earlier time to compare against, so the divider is
            // added without any check.
            if (messages.size() == 0) {
                messages.add(new TitleMessage(null, 0, DateUtil.formatMonthDay(item.getMessage()
                        .sendTime)));
            } else {
                // The last entry is whatever was appended last, either a message or a type 7 item.
                // It is never a divider inserted for that entry, because each item is appended
                // after its own divider.
                ChatItem pre = (ChatItem) messages.get(messages.size() - 1);
                // insert a time divider when more than a minute passed since the previous message
                if (pre.viewType != 7 && ((item.getMessage().sendTime - pre.getMessage().sendTime) > (1 * 60 * 1000 + 1))) {
                    // Worked example: a previous sendTime of 0 and a new sendTime of 60001 give a
                    // gap of 60001, which is not above the limit, so no divider is added. A new
                    // sendTime of 60002 exceeds the limit and adds one. The 1 * 60 * 1000 factor
                    // treats sendTime as milliseconds.
                    messages.add(new TitleMessage(null, 0, DateUtil.formatMonthDay(item.getMessage()
                            .sendTime)));
                }
            }
        }
        // The item is always appended, after its divider when one was added. Type 7 items and
        // items without a message skip the divider check entirely.
        messages.add(item);
        // With refresh false the list changes silently. The caller must then call
        // notifyDataSetChanged itself before the ListView reads the adapter again.
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference without copying it, then refreshes. Entries given this way
     * bypass addMessage, so no dividers are inserted for them.
     */
    public void setMessages(List messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Changes made through it reach the screen only after a
     * notifyDataSetChanged.
     */
    public List getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever entries are inserted before a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The item's own viewType picks both the layout and the holder class. ListView hands a
     * recycled view back only for a position with the same type, which is why getView can cast the
     * recycled view's tag to a fixed holder class.
     */
    @Override
    public int getItemViewType(int pos) {
        ChatItem item = (ChatItem) messages.get(pos);
        return item.viewType;
    }

    /**
     * BaseAdapter requires every getItemViewType result to lie between 0 and this count minus 1.
     * The types handled here are 0 through 22, which fills all 23 slots, so a new type needs a
     * higher count.
     */
    @Override
    public int getViewTypeCount() {
        return 23;
    }

    /**
     * Builds or reuses the row and stamps the position on its clickable parts. Only tags are
     * updated here; listeners stay as createItemView attached them. The item-class checks and the
     * holder-class checks are separate, so a single row can receive several position tags.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        // New views come from createItemView, which also sets the holder tag. Recycled views keep
        // the tag they got when they were created.
        if (convertView == null) {
            itemView = createItemView(position);
        } else {
            itemView = convertView;
        }

        ChatItem item = (ChatItem) messages.get(position);
        ChatMessage msg = item.getMessage();

        // Revoked messages are checked first, and their tag is cast to ProgressHolder whatever the
        // item's class. Because of the else-if chain, the ImageMessage and VoiceMessage branches
        // below run only for messages that are not revoked.
        if (msg!=null && msg.isRevoked()) {
            ProgressHolder holder = (ProgressHolder) itemView.getTag();
            // Stores the position on the holder's action button.
            holder.actionButton.setTag(position);
        } else if (item instanceof ImageMessage) {
            AvatarHolder holder = (AvatarHolder) itemView.getTag();
            // Tags the content image, the view that carries contentImageClickListener for type 4.
            holder.imageView.setTag(position);
        } else if (item instanceof VoiceMessage) {
            PlayerHolder holder = (PlayerHolder) itemView.getTag();
            // Tags the cover image that type 5 rows load into coverImage.
            holder.coverImage.setTag(position);
        }

        // This check stands apart from the chain above, so a SentImageMessage gets its image
        // tagged even when it is revoked.
        if (item instanceof SentImageMessage) {
            ImageRowHolder holder = (ImageRowHolder) itemView.getTag();
            holder.image.setTag(position);
        }

        // Tags the type 20 style button for EmptyMessage items, the view that carries
        // addStrangerClickListener.
        if (item instanceof EmptyMessage) {
            ButtonHolder holder = (ButtonHolder) itemView.getTag();
            holder.button.setTag(position);
        }

        // Reads the tag once as the general holder type for the holder-based checks that follow.
        // Every branch of createItemView except the default one sets a tag.
        ItemHolder holder = (ItemHolder) itemView.getTag();
        // LabelHolder, ImageViewHolder and TwoTextHolder rows are excluded here. Every other
        // holder is cast to IconHolder and has its avatar tagged.
        if (!(holder instanceof LabelHolder) && !(holder instanceof ImageViewHolder) && !(holder instanceof TwoTextHolder)) {
            IconHolder h = (IconHolder) itemView.getTag();
            h.avatar.setTag(position);
        }

        // A BaseCellHolder has contentView tagged, and otherwise a ViewHolder has its view tagged.
        // Because of the else, a holder that is both gets only contentView tagged.
        if (holder instanceof BaseCellHolder) {
            BaseCellHolder h = (BaseCellHolder) holder;
            h.contentView.setTag(position);
        } else if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            h.view.setTag(position);
        }

        // Tags the message text, which carries the touch and message-click listeners. For the
        // holders built here, these are types 0 and 22 (LinkTextHolder) and types 3 and 21
        // (TitleHolder).
        if (holder instanceof LinkTextHolder) {
            LinkTextHolder h = (LinkTextHolder) itemView.getTag();
            h.textView.setTag(position);
        } else if (holder instanceof TitleHolder) {
            TitleHolder h = (TitleHolder) itemView.getTag();
            h.titleView.setTag(position);
        }

        // All position tags are in place before the item receives its row view and its holder.
        item.setView(itemView);
        item.bind(holder);
        return itemView;
    }

    /**
     * Builds a new row for the type at the given position. It inflates the layout through
     * inflateLayout, creates that type's holder, looks up the child views by id, attaches every
     * listener that is not null at this moment, and stores the holder as the view's tag. Ids
     * missing from a layout come back null from findViewById.
     */
    private View createItemView(int position) {
        int itemViewType = getItemViewType(position);
        View view = inflateLayout(itemViewType);
        switch (itemViewType) {
            // Types 0 and 22 share both layout and holder: a resend button, a sending progress
            // bar, the sender icon and the message text.
            case 0:
            case 22:
                LinkTextHolder holder = new LinkTextHolder();
                holder.actionButton = ((ImageButton) view.findViewById(R.id.ib_trigger_resend_options));
                if (resendClickListener != null) {
                    holder.actionButton.setOnClickListener(resendClickListener);
                }
                holder.progressBar = ((ProgressBar) view.findViewById(R.id.pb_sending));
                holder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    holder.avatar.setOnClickListener(avatarClickListener);
                }
                holder.textView = ((TextView) view.findViewById(R.id.tv_message_content));
                if (contentTouchListener != null) {
                    holder.textView.setOnTouchListener(contentTouchListener);
                }
                if (messageClickListener != null) {
                    holder.textView.setOnClickListener(messageClickListener);
                }
                // LinkMovementMethod makes link spans in the text respond to taps. It is set once
                // at creation, and recycled rows keep it.
                holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                view.setTag(holder);

                break;
            // Type 1 uses the same resend, progress and icon views as type 0, with a content image
            // in place of text.
            case 1:
                ImageRowHolder sentImage = new ImageRowHolder();
                sentImage.actionButton = ((ImageButton) view.findViewById(R.id.ib_trigger_resend_options));
                if (resendClickListener != null) {
                    sentImage.actionButton.setOnClickListener(resendClickListener);
                }
                sentImage.progressBar = ((ProgressBar) view.findViewById(R.id.pb_sending));
                sentImage.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    sentImage.avatar.setOnClickListener(avatarClickListener);
                }
                sentImage.image = ((ImageView) view.findViewById(R.id.iv_content_image));
                if (contentImageClickListener != null) {
                    sentImage.image.setOnClickListener(contentImageClickListener);
                }
                view.setTag(sentImage);
                break;
            // Type 2 gets no message-click or touch listener. The play button, duration text and
            // the two side views are only looked up here.
            case 2:
                SentVoiceMessageHolder sentVoice = new SentVoiceMessageHolder();
                sentVoice.actionButton =
                        ((ImageButton)view.findViewById(R.id.ib_trigger_resend_options));
                if(resendClickListener != null){
                    sentVoice.actionButton.setOnClickListener(resendClickListener);
                }
                sentVoice.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    sentVoice.avatar.setOnClickListener(avatarClickListener);
                }
                sentVoice.progressBar = ((ProgressBar) view.findViewById(R.id.pb_sending));
                sentVoice.playButton = ((PlayButton) view.findViewById(R.id.pb_control));
                sentVoice.durationText = ((TextView) view.findViewById(R.id.tv_time));
                sentVoice.leftView = view.findViewById(R.id.view_space);
                sentVoice.rightView = view.findViewById(R.id.layout_control);
                view.setTag(sentVoice);
                break;
            // Types 3 and 21 share this holder. Beyond the sent text row, it adds the sender name,
            // the sender title and a long-click on the icon, but has no resend button or progress
            // bar.
            case 3:
            case 21:
                TitleHolder receivedText = new TitleHolder();
                receivedText.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    receivedText.avatar.setOnClickListener(avatarClickListener);
                }
                if (avatarLongClickListener != null) {
                    receivedText.avatar.setOnLongClickListener(avatarLongClickListener);
                }
                receivedText.titleView = ((TextView) view.findViewById(R.id.tv_message_content));
                if (contentTouchListener != null) {
                    receivedText.titleView.setOnTouchListener(contentTouchListener);
                }
                if (messageClickListener != null) {
                    receivedText.titleView.setOnClickListener(messageClickListener);
                }
                receivedText.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                receivedText.primaryText = (TextView) view.findViewById(R.id.tv_sender_name);
                receivedText.secondaryText = (TextView) view.findViewById(R.id.tv_sender_title);
                view.setTag(receivedText);
                break;
            // Type 4 rows keep the content image as imageView. getView tags that view only for
            // ImageMessage items that are not revoked.
            case 4:
                AvatarHolder receivedImage = new AvatarHolder();
                receivedImage.avatar = ((ImageView)view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    receivedImage.avatar.setOnClickListener(avatarClickListener);
                }
                if (avatarLongClickListener != null) {
                    receivedImage.avatar.setOnLongClickListener(avatarLongClickListener);
                }
                receivedImage.primaryText = ((TextView)view.findViewById(R.id.tv_sender_name));
                receivedImage.secondaryText = ((TextView)view.findViewById(R.id.tv_sender_title));
                receivedImage.imageView = ((ImageView) view.findViewById(R.id.iv_content_image));
                if (contentImageClickListener != null) {
                    receivedImage.imageView.setOnClickListener(contentImageClickListener);
                }
                view.setTag(receivedImage);

                break;
            // Type 5 stores the view with id iv_unread as coverImage. getView tags coverImage only
            // for VoiceMessage items that are not revoked.
            case 5:
                PlayerHolder vHolder = new PlayerHolder();
                vHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    vHolder.avatar.setOnClickListener(avatarClickListener);
                }
                if (avatarLongClickListener != null) {
                    vHolder.avatar.setOnLongClickListener(avatarLongClickListener);
                }
                vHolder.primaryText = (TextView) view.findViewById(R.id.tv_sender_name);
                vHolder.secondaryText = (TextView) view.findViewById(R.id.tv_sender_title);
                vHolder.playButton = (PlayButton) view.findViewById(R.id.pb_control);
                vHolder.durationText = (TextView) view.findViewById(R.id.tv_time);
                vHolder.coverImage = (ImageView) view.findViewById(R.id.iv_unread);
                vHolder.leftView = view.findViewById(R.id.view_space);
                vHolder.rightView = view.findViewById(R.id.layout_control);
                view.setTag(vHolder);
                break;
            // Type 6 has only a label, with clickable links and the touch listener, and no icon.
            // This matches getView skipping the avatar tag for LabelHolder.
            case 6:
                LabelHolder notification = new LabelHolder();
                notification.label = ((TextView) view.findViewById(R.id.tv_message_content));
                notification.label.setMovementMethod(LinkMovementMethod.getInstance());
                if (contentTouchListener != null) {
                    notification.label.setOnTouchListener(contentTouchListener);
                }
                view.setTag(notification);
                break;
            // Type 7, the divider that addMessage inserts, uses the same holder as type 6 but
            // without LinkMovementMethod.
            case 7:
                LabelHolder timeLabel = new LabelHolder();
                timeLabel.label = ((TextView) view.findViewById(R.id.tv_message_content));
                if (contentTouchListener != null) {
                    timeLabel.label.setOnTouchListener(contentTouchListener);
                }
                view.setTag(timeLabel);
                break;
            // For type 8 the message click goes to the whole message container rather than to a
            // text view.
            case 8:
                MediaHolder mHolder = new MediaHolder();
                mHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    mHolder.avatar.setOnClickListener(avatarClickListener);
                }
                if (avatarLongClickListener != null) {
                    mHolder.avatar.setOnLongClickListener(avatarLongClickListener);
                }
                mHolder.contentView = view.findViewById(R.id.layout_message_container);
                if (messageClickListener != null) {
                    mHolder.contentView.setOnClickListener(messageClickListener);
                }
                mHolder.primaryText = (TextView) view.findViewById(R.id.tv_sender_name);
                mHolder.secondaryText = (TextView) view.findViewById(R.id.tv_sender_title);
                mHolder.titleView = (TextView) view.findViewById(R.id.tv_message_title);
                mHolder.subtitleView = (TextView) view.findViewById(R.id.tv_message_content);
                mHolder.image = (ImageView) view.findViewById(R.id.iv_message_image);
                mHolder.footerText = (TextView) view.findViewById(R.id.tv_link_text);
                mHolder.divider = view.findViewById(R.id._separator);
                view.setTag(mHolder);
                break;
            // Type 9 uses the same wiring as type 8, with title, image and subtitle fields.
            case 9:
                TextImageHolder tiHolder = new TextImageHolder();
                tiHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    tiHolder.avatar.setOnClickListener(avatarClickListener);
                }
                if (avatarLongClickListener != null) {
                    tiHolder.avatar.setOnLongClickListener(avatarLongClickListener);
                }
                tiHolder.contentView = view.findViewById(R.id.layout_message_container);
                if (messageClickListener != null) {
                    tiHolder.contentView.setOnClickListener(messageClickListener);
                }
                tiHolder.primaryText = (TextView) view.findViewById(R.id.tv_sender_name);
                tiHolder.secondaryText = (TextView) view.findViewById(R.id.tv_sender_title);
                tiHolder.title = (TextView) view.findViewById(R.id.tv_message_title);
                tiHolder.image = (ImageView) view.findViewById(R.id.iv_message_image);
                tiHolder.subtitle = (TextView) view.findViewById(R.id.tv_message_content);
                view.setTag(tiHolder);
                break;
            // Type 10 combines resend, icon click and message click on the container. It has no
            // long-click and no sender name.
            case 10:
                SentShareMessageHolder sHolder = new SentShareMessageHolder();
                sHolder.actionButton =
                        ((ImageButton) view.findViewById(R.id.ib_trigger_resend_options));
                if (resendClickListener != null) {
                    sHolder.actionButton.setOnClickListener(resendClickListener);
                }
                sHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    sHolder.avatar.setOnClickListener(avatarClickListener);
                }
                sHolder.view = view.findViewById(R.id.layout_message_container);
                if (messageClickListener != null) {
                    sHolder.view.setOnClickListener(messageClickListener);
                }
                sHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
                sHolder.titleView = (TextView) view.findViewById(R.id.tv_message_title);
                sHolder.logoView = (ImageView) view.findViewById(R.id.iv_message_image);
                sHolder.contentView = (TextView) view.findViewById(R.id.tv_message_content);
                view.setTag(sHolder);
                break;
            case 11:
                // Type 11 has the type 9 wiring with only an image and one text.
                ImageCaptionHolder ocHolder = new ImageCaptionHolder();
                ocHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    ocHolder.avatar.setOnClickListener(avatarClickListener);
                }
                if (avatarLongClickListener != null) {
                    ocHolder.avatar.setOnLongClickListener(avatarLongClickListener);
                }
                ocHolder.contentView = view.findViewById(R.id.layout_message_container);
                if (messageClickListener != null) {
                    ocHolder.contentView.setOnClickListener(messageClickListener);
                }
                ocHolder.primaryText = (TextView) view.findViewById(R.id.tv_sender_name);
                ocHolder.secondaryText = (TextView) view.findViewById(R.id.tv_sender_title);
                ocHolder.image = (ImageView) view.findViewById(R.id.iv_message_image);
                ocHolder.title = (TextView) view.findViewById(R.id.tv_message_content);
                view.setTag(ocHolder);
                break;
            // Type 12 uses the same wiring as type 10 but has no title view.
            case 12:
                ContentCardHolder ccHolder = new ContentCardHolder();
                ccHolder.actionButton =
                        ((ImageButton) view.findViewById(R.id.ib_trigger_resend_options));
                if (resendClickListener != null) {
                    ccHolder.actionButton.setOnClickListener(resendClickListener);
                }
                ccHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    ccHolder.avatar.setOnClickListener(avatarClickListener);
                }
                ccHolder.view = view.findViewById(R.id.layout_message_container);
                if (messageClickListener != null) {
                    ccHolder.view.setOnClickListener(messageClickListener);
                }
                ccHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
                ccHolder.logoView = (ImageView) view.findViewById(R.id.iv_message_image);
                ccHolder.contentView = (TextView) view.findViewById(R.id.tv_message_content);
                view.setTag(ccHolder);
                break;
            case 13:
                // Type 13 fills three cell views. The holder's cells array must hold at least
                // three slots, or these assignments throw.
                CellsHolder rrHolder = new CellsHolder();
                rrHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    rrHolder.avatar.setOnClickListener(avatarClickListener);
                }
                if (avatarLongClickListener != null) {
                    rrHolder.avatar.setOnLongClickListener(avatarLongClickListener);
                }
                rrHolder.contentView = view.findViewById(R.id.layout_message_container);
                if (messageClickListener != null) {
                    rrHolder.contentView.setOnClickListener(messageClickListener);
                }
                rrHolder.primaryText = (TextView) view.findViewById(R.id.tv_sender_name);
                rrHolder.secondaryText = (TextView) view.findViewById(R.id.tv_sender_title);
                rrHolder.titleView = (TextView) view.findViewById(R.id.tv_rank_title);
                rrHolder.subtitleView = (TextView) view.findViewById(R.id.tv_game_name);
                // Indices 0, 1 and 2 map to the first, second and third rank layouts in that
                // order.
                rrHolder.cells[0] = view.findViewById(R.id.layout_rank_no1);
                rrHolder.cells[1] = view.findViewById(R.id.layout_rank_no2);
                rrHolder.cells[2] = view.findViewById(R.id.layout_rank_no3);
                view.setTag(rrHolder);
                break;
            case 14:
                // Type 14 has the three cells of type 13 but the sent-row wiring: resend, progress
                // bar and no sender name.
                MultiCellHolder rHolder = new MultiCellHolder();
                rHolder.actionButton = ((ImageButton) view.findViewById(R.id.ib_trigger_resend_options));
                if (resendClickListener != null) {
                    rHolder.actionButton.setOnClickListener(resendClickListener);
                }
                rHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    rHolder.avatar.setOnClickListener(avatarClickListener);
                }
                rHolder.view = view.findViewById(R.id.layout_message_container);
                if (messageClickListener != null) {
                    rHolder.view.setOnClickListener(messageClickListener);
                }
                rHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
                rHolder.titleView = (TextView) view.findViewById(R.id.tv_rank_title);
                rHolder.subtitleView = (TextView) view.findViewById(R.id.tv_game_name);
                rHolder.cells[0] = view.findViewById(R.id.layout_rank_no1);
                rHolder.cells[1] = view.findViewById(R.id.layout_rank_no2);
                rHolder.cells[2] = view.findViewById(R.id.layout_rank_no3);
                view.setTag(rHolder);
                break;
            case 15:
                // Type 15 is a sent row whose text fields come from the friend name and friend id
                // views.
                TextRowHolder scHolder = new TextRowHolder();
                scHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    scHolder.avatar.setOnClickListener(avatarClickListener);
                }
                scHolder.actionButton =
                        ((ImageButton) view.findViewById(R.id.ib_trigger_resend_options));
                if (resendClickListener != null) {
                    scHolder.actionButton.setOnClickListener(resendClickListener);
                }
                scHolder.view = view.findViewById(R.id.layout_message_container);
                if (messageClickListener != null) {
                    scHolder.view.setOnClickListener(messageClickListener);
                }
                scHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
                scHolder.titleView = (TextView) view.findViewById(R.id.tv_message_title);
                scHolder.subtitleView = (TextView) view.findViewById(R.id.tv_friend_name);
                scHolder.footerText = (TextView) view.findViewById(R.id.tv_friend_id);
                scHolder.image = (ImageView) view.findViewById(R.id.iv_message_image);
                view.setTag(scHolder);
                break;
            case 16:
                // Type 16 is the received counterpart of type 15, with sender name, title and
                // long-click.
                ImageTextHolder rfHolder = new ImageTextHolder();
                rfHolder.avatar = ((ImageView) view.findViewById(R.id.iv_sender_icon));
                if (avatarClickListener != null) {
                    rfHolder.avatar.setOnClickListener(avatarClickListener);
                }
                if (avatarLongClickListener != null) {
                    rfHolder.avatar.setOnLongClickListener(avatarLongClickListener);
                }
                rfHolder.contentView = view.findViewById(R.id.layout_message_container);
                if (messageClickListener != null) {
                    rfHolder.contentView.setOnClickListener(messageClickListener);
                }
                rfHolder.primaryText = (TextView) view.findViewById(R.id.tv_sender_name);
                rfHolder.secondaryText = (TextView) view.findViewById(R.id.tv_sender_title);
                rfHolder.title = (TextView) view.findViewById(R.id.tv_message_title);
                rfHolder.detailText = (TextView) view.findViewById(R.id.tv_friend_name);
                rfHolder.footerText = (TextView) view.findViewById(R.id.tv_friend_id);
                rfHolder.image = (ImageView) view.findViewById(R.id.iv_message_image);
                view.setTag(rfHolder);
                break;
            case 17:
                // Type 17 keeps one header plus seven item containers, and attaches no avatar
                // listener even though it fills an avatar field.
                ThreadListHolder tmHolder = new ThreadListHolder();
                tmHolder.header = (ViewGroup) view.findViewById(R.id.item_container_0);
                tmHolder.avatar = (ImageView) view.findViewById(R.id.iv_big_img);
                tmHolder.title = (TextView) view.findViewById(R.id.tv_title);
                tmHolder.body = (ViewGroup) view.findViewById(R.id.item_container_1);
                tmHolder.footer = (ViewGroup) view.findViewById(R.id.item_container_2);
                tmHolder.avatarRow = (ViewGroup) view.findViewById(R.id.item_container_3);
                tmHolder.contentRow = (ViewGroup) view.findViewById(R.id.item_container_4);
                tmHolder.actionRow = (ViewGroup) view.findViewById(R.id.item_container_5);
                tmHolder.statusRow = (ViewGroup) view.findViewById(R.id.item_container_6);
                tmHolder.extraRow = (ViewGroup) view.findViewById(R.id.item_container_7);
                // The items list receives the seven containers in this order and excludes the
                // header. The loop below relies on items holding only ViewGroup elements.
                tmHolder.items.add(tmHolder.body);
                tmHolder.items.add(tmHolder.footer);
                tmHolder.items.add(tmHolder.avatarRow);
                tmHolder.items.add(tmHolder.contentRow);
                tmHolder.items.add(tmHolder.actionRow);
                tmHolder.items.add(tmHolder.statusRow);
                tmHolder.items.add(tmHolder.extraRow);
                if (messageClickListener != null) {
                    tmHolder.header.setOnClickListener(messageClickListener);
                    for (ViewGroup vg : (ArrayList<ViewGroup>) tmHolder.items) {
                        vg.setOnClickListener(messageClickListener);
                    }
                }
                view.setTag(tmHolder);
                break;
            case 18:
                // Type 18 sends the message click to the whole container.
                ThreadHeaderHolder smHolder = new ThreadHeaderHolder();
                smHolder.container = (ViewGroup) view.findViewById(R.id.layout_container);
                smHolder.avatar = (ImageView) view.findViewById(R.id.iv_big_img);
                smHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
                smHolder.timeView = (TextView) view.findViewById(R.id.tv_summary);
                if (messageClickListener != null) {
                    smHolder.container.setOnClickListener(messageClickListener);
                }
                view.setTag(smHolder);
                break;
            case 19:
                // Type 19 has two texts, no listeners and no icon. getView skips the avatar tag
                // for TwoTextHolder.
                TwoTextHolder aHolder = new TwoTextHolder();
                aHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
                aHolder.subtitleView = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(aHolder);
                break;
            case 20:
                // Type 20 sends addStrangerClickListener to its button. getView tags that button
                // only for EmptyMessage items.
                ButtonHolder reminder = new ButtonHolder();
                reminder.label = (TextView) view.findViewById(R.id.tv_title);
                reminder.button = (Button) view.findViewById(R.id.btn_add_stranger);
                if (addStrangerClickListener != null) {
                    reminder.button.setOnClickListener(addStrangerClickListener);
                }
                view.setTag(reminder);
                break;
            // Unrecognized types are logged, and the view is returned without a holder tag.
            default:
                Logger.error(">>>>> item type not recognized: "+itemViewType);
                break;
        }
        return view;
    }

    /**
     * Maps a view type to a layout resource and inflates it with no parent, so the view comes back
     * unattached. Most types pick their float-window variant through isFloatWindow. Types 17, 18
     * and 20 use the same layout in both modes.
     */
    public View inflateLayout(int viewType) {
        int layout = 0;
        switch(viewType){
            case 0:
                layout = isFloatWindow() ? R.layout.chat_history_sent_text_message_for_float_window : R.layout.chat_history_sent_text_message;
                break;
            // Type 22 resolves to exactly the same resources as type 0, matching the shared holder
            // in createItemView.
            case 22:
                layout = isFloatWindow() ? R.layout.chat_history_sent_text_message_for_float_window : R.layout.chat_history_sent_text_message ;
                break;
            case 1:
                layout = isFloatWindow() ? R.layout.chat_history_sent_image_message_for_float_window : R.layout.chat_history_sent_image_message;
                break;
            case 2:
                layout = isFloatWindow() ? R.layout.chat_history_sent_voice_message_for_float_window : R.layout.chat_history_sent_voice_message;
                break;
            case 3:
                layout = isFloatWindow() ? R.layout.chat_history_received_text_message_for_float_window : R.layout.chat_history_received_text_message;
                break;
            // Type 21 resolves to exactly the same resources as type 3.
            case 21:
                layout = isFloatWindow() ? R.layout.chat_history_received_text_message_for_float_window : R.layout.chat_history_received_text_message;
                break;
            case 4:
                layout = isFloatWindow() ? R.layout.chat_history_received_image_message_for_float_window : R.layout.chat_history_received_image_message;
                break;
            case 5:
                layout = isFloatWindow() ? R.layout.chat_history_received_voice_message_for_float_window : R.layout.chat_history_received_voice_message;
                break;
            case 6:
                layout = isFloatWindow() ? R.layout.chat_history_notification_message_for_float_window : R.layout.chat_history_notification_message;
                break;
            // The divider layout used by the entries that addMessage inserts.
            case 7:
                layout = isFloatWindow() ? R.layout.chat_history_time_message_for_float_window : R.layout.chat_history_time_message;
                break;
            case 8:
                layout = isFloatWindow() ? R.layout.chat_history_received_zhaojiling_message_for_float_window : R.layout.chat_history_received_zhaojiling_message;
                break;
            case 9:
                layout = isFloatWindow() ? R.layout.chat_history_received_share_message_for_float_window : R.layout.chat_history_received_share_message;
                break;
            case 10:
                layout = isFloatWindow() ? R.layout.chat_history_sent_share_message_for_float_window : R.layout.chat_history_sent_share_message;
                break;
            case 11:
                layout = isFloatWindow() ? R.layout.chat_history_received_outer_share_message_for_window : R.layout.chat_history_received_outer_share_message;
                break;
            case 12:
                layout = isFloatWindow() ? R.layout.chat_history_sent_outer_share_message_for_float_window : R.layout.chat_history_sent_outer_share_message;
                break;
            case 13:
                layout = isFloatWindow() ? R.layout.chat_history_received_game_rank_list_message_for_window : R.layout.chat_history_received_game_rank_list_message;
                break;
            case 14:
                layout = isFloatWindow() ? R.layout.chat_history_sent_game_rank_list_message_for_window : R.layout.chat_history_sent_game_rank_list_message;
                break;
            case 15:
                layout = isFloatWindow() ? R.layout.chat_history_sent_friend_business_card_message_for_window : R.layout.chat_history_sent_friend_business_card_message;
                break;
            case 16:
                layout = isFloatWindow() ? R.layout.chat_history_received_business_card_message_for_window : R.layout.chat_history_received_business_card_message;
                break;
            // No float-window variant exists for type 17, so both modes get this layout. The same
            // holds for types 18 and 20 below.
            case 17:
                layout = R.layout.chat_history_received_account_multiple_message;
                break;
            case 18:
                layout = R.layout.chat_history_received_account_single_message;
                break;
            case 19:
                layout = isFloatWindow() ? R.layout.chat_history_received_announcement_message_for_window : R.layout.chat_history_received_announcement_message;
                break;
            case 20:
                layout = R.layout.chat_history_reminder_message;
                break;
           // Unknown types only get a log line here. createItemView logs them again when building
           // the holder.
           default:
               Logger.error(">>>>> item type not recognized: " + viewType);
               break;
        }

        return inflater.inflate(layout, null);
    }
}
