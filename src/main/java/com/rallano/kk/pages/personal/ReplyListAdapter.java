/*
 * Binds the reply list page's status array to list rows, showing no more rows than the page's
 * displayCount. Each row shows the publisher's avatar, name, relative time, reply excerpt and
 * content. The content gets a prefix when the reply answers another commenter, and it goes through
 * the emoji helper when it contains an emoticon. Rows whose read flag is set, which ReplyListPage
 * sets on tap, are drawn in muted colors with a different background.
 */
package com.rallano.kk.pages.personal;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;
import com.rallano.kk.lib.util.JsonUtils;

import org.json.JSONObject;

class ReplyListAdapter extends BaseAdapter {
    
    final ReplyListPage page;
    
    ReplyListAdapter(ReplyListPage page) {
        super();
        this.page = page;
    }

    @Override
    public int getCount() {
        // Returns the smaller of displayCount and the array length: with displayCount 40 and 25
        // entries it gives 25, so load-more can overshoot without reading past the end.
        int listCount = this.page.statusList.length();
        return this.page.displayCount <= listCount ? this.page.displayCount : listCount;
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject gives null for an index out of range or an entry that is not an object.
        return this.page.statusList.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyItemViewHolder holder;

        // A new row is inflated and its views cached in a holder kept as the tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = this.page.activity.getLayoutInflater().inflate(R.layout.page_personal_status_list_item, null);
            holder = new ReplyItemViewHolder(this.page);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_status_publisher_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_status_publisher_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.excerptView  = (TextView) convertView.findViewById(R.id.tv_reply_excerpt);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.separatorView = convertView.findViewById(R.id.view_item_separator);
            convertView.setTag(holder);
        } else {
            holder = (ReplyItemViewHolder) convertView.getTag();
        }

        // Strings are read with opt methods, so missing fields show as empty text; ext_msg_obj is
        // used without a null check, so each entry must have one.
        JSONObject statusObject = (JSONObject) getItem(position);
        AppUtils.loadThumbnail(holder.avatarView, statusObject.optString("status_publisher_avatar"), R.drawable.user_default_avatar);
        holder.nameView.setText(statusObject.optString("status_publisher_name"));
        holder.timeView.setText(DateUtil.formatRelativeTime(JsonUtils.getLong(statusObject, "ts")));

        JSONObject extMsgObject = statusObject.optJSONObject("ext_msg_obj");
        holder.excerptView.setText(extMsgObject.optString("reply_excerpt"));
        bindContent(holder, statusObject, extMsgObject);
        // Only the last shown row hides its separator; the other rows set it visible again, since
        // a recycled view may still have it hidden.
        if (position + 1 == this.getCount()) {
            holder.separatorView.setVisibility(View.GONE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }
        // A value above 0 means read; ReplyListPage.markAsRead sets it to 1.
        int flagRead = statusObject.optInt("flag_read", 0);

        // Both branches set every color and the background, because a recycled row keeps whatever
        // the previous row left.
        if (flagRead > 0) {
            
            int color = this.page.activity.getResources().getColor(R.color.color_aa);
            holder.nameView.setTextColor(color);
            holder.contentView.setTextColor(color);
            holder.timeView.setTextColor(color);
            convertView.setBackgroundResource(R.drawable.item_bg_center_rever_selector);
        } else {
            int color = this.page.activity.getResources().getColor(R.color.color_33);
            holder.nameView.setTextColor(color);
            holder.contentView.setTextColor(color);
            color = this.page.activity.getResources().getColor(R.color.color_99);
            holder.timeView.setTextColor(color);
            convertView.setBackgroundResource(R.drawable.item_bg_center_selector);
        }
        return convertView;
    }

    /**
     * Adds a prefix only when parent_cmter_id is positive: "回复我: " when the parent is the current
     * user, otherwise "回复" with the parent's name and a colon; a parent id of 0 leaves the content
     * as it is.
     */
    private void bindContent(ReplyItemViewHolder holder, JSONObject statusObject, JSONObject extMsgObject) {
        String statusContent = statusObject.optString("content");

        int parentId = extMsgObject.optInt("parent_cmter_id",0);
        if(parentId>0){
        	if(parentId == GongHuiApplication.getInstance().getCurrentUser().userId){
        		statusContent = "回复我: " + statusContent;
        	}else{
        		String parentNAme = extMsgObject.optString("parent_cmter_name");
                statusContent = "回复"+parentNAme+": " + statusContent;
        	}
        	
        }

        // The spannable path is used only when the helper finds an emoticon, so plain text is set
        // without building a span.
        if(EmojiHelper.hasEmoticon(this.page.activity, "NormalEmotion", statusContent)){
            SpannableString text = new SpannableString(statusContent);
            Spannable spanned = EmojiHelper.replaceEmotions(this.page.activity, "NormalEmotion", text, null, 0, 0);
            holder.contentView.setText(spanned);
        }else{
            holder.contentView.setText(statusContent);
        }
        
    }
}
