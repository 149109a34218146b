/*
 * Binds gift JSON rows to one of two row layouts in the list of GiftListPage. getItemViewType
 * picks a type from each item's ka_from and issue_form through viewTypeOf. getView then inflates
 * or recycles the matching layout and caches its child views in a holder stored as the view's tag.
 * Types 0 and 2 show a name, a code and a copy button; type 1 shows a name and an action button
 * whose text and enabled state come from SubmitStatus for the item's ka_status. Both layouts show
 * their checkbox only while the page's list is in multiple-choice mode.
 */
package com.rallano.kk.pages.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.cache.image.ImageCache;
import com.rallano.kk.lib.list.ListAdapterBase;
import com.rallano.kk.pages.gift.status.SubmitStatus;

import java.util.List;

import org.json.JSONObject;

class GiftListAdapter extends ListAdapterBase {

    /**
     * Owning page; it supplies the activity used for inflation and the list view whose choice mode
     * decides checkbox visibility.
     */
    final GiftListPage page;

    public GiftListAdapter(GiftListPage page, Context context, List items) {
        super(context, items);
        this.page = page;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the base type when items is null or the position is past its end, so
        // viewTypeOf only ever sees an existing item; every element is assumed to be a JSONObject.
        if (items != null && position < items.size()) {
            return viewTypeOf((JSONObject) items.get(position));
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Maps an item to type 0, 1 or 2, with optInt yielding 0 for a missing key. Examples: ka_from
     * 1 with issue_form 1 gives 1, and ka_from 1 with issue_form 0 gives 0. ka_from 3 gives 2
     * whatever issue_form is. ka_from 1 with issue_form 2, or any other ka_from, falls through to
     * 0.
     */
    public int viewTypeOf(JSONObject item) {
        int kaFrom = item.optInt("ka_from");
        int issueForm = item.optInt("issue_form");
        if (kaFrom == 1) {
            if (issueForm == 1) {
                return 1;
            } else if (issueForm == 0) {
                return 0;
            }
        } else if (kaFrom == 3) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above the largest value viewTypeOf returns, because the list keeps one recycle
        // pool per type index.
        return 3;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder itemViewHolder = null;
        ItemViewHolderAlt itemViewHolderAlt = null;

        int itemType = getItemViewType(position);

        // Types 0 and 2 share a layout but stay separate types, so a recycled view always comes
        // from a row of the same type and the holder cast below matches the layout that was
        // inflated.
        switch (itemType) {
            case 0:
            case 2: {
                if (view == null) {
                    view = LayoutInflater.from(page.getActivity()).inflate(R.layout.page_personal_got_gift_list_item, null);
                    itemViewHolderAlt = new ItemViewHolderAlt(this);
                    itemViewHolderAlt.titleView = (TextView) view.findViewById(R.id.tv_name);
                    itemViewHolderAlt.icon = (ImageView) view.findViewById(R.id.iv_default_icon);
                    itemViewHolderAlt.subtitleView = (TextView) view.findViewById(R.id.my_gift_code_item_value);
                    itemViewHolderAlt.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                    itemViewHolderAlt.button = (Button) view.findViewById(R.id.my_gift_code_item_copy);
                    view.setTag(itemViewHolderAlt);
                } else {
                    itemViewHolderAlt = (ItemViewHolderAlt) view.getTag();
                }

                // Checked on every bind, not only at inflation, so changing the list's choice mode
                // and redrawing also shows or hides the checkboxes on recycled rows.
                if (page.mListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                    itemViewHolderAlt.checkBox.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolderAlt.checkBox.setVisibility(View.GONE);
                }
                // Stores the current position on the checkbox so code reading its tag can map it
                // back to a row; it is reset on each bind because a recycled view moves to a new
                // position.
                itemViewHolderAlt.checkBox.setTag(position);
                JSONObject giftList = (JSONObject) getItem(position);
                itemViewHolderAlt.titleView.setText(giftList.optString("ka_name"));
                String code = giftList.optString("instance_code");
                itemViewHolderAlt.subtitleView.setText(code);

                ImageCache idm = ImageCacheManager.getCache();
                idm.displayImage(itemViewHolderAlt.icon, giftList.optString("logo_url"),
                        R.drawable.game_default_avatar);
                // A new listener is attached on every bind so a recycled button copies this row's
                // code rather than the code of the row it showed before; a missing instance_code
                // gives an empty string.
                itemViewHolderAlt.button.setOnClickListener(new CopyCodeListener(this, code));
                break;
            }
            case 1: {
                if (view == null) {
                    view = LayoutInflater.from(page.getActivity()).inflate(R.layout.page_personal_transfer_gift_list_item, null);
                    itemViewHolder = new ItemViewHolder(this);
                    itemViewHolder.title = (TextView) view.findViewById(R.id.tv_name);
                    itemViewHolder.icon = (ImageView) view.findViewById(R.id.iv_default_icon);
                    itemViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                    itemViewHolder.button = (Button) view.findViewById(R.id.btn_transfer_gift);
                    view.setTag(itemViewHolder);
                } else {
                    itemViewHolder = (ItemViewHolder) view.getTag();
                }

                if (page.mListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                    itemViewHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.checkBox.setVisibility(View.GONE);
                }
                itemViewHolder.checkBox.setTag(position);
                JSONObject giftList = (JSONObject) getItem(position);
                itemViewHolder.title.setText(giftList.optString("ka_name"));
                ImageCache idm = ImageCacheManager.getCache();
                idm.displayImage(itemViewHolder.icon, giftList.optString("logo_url"),
                        R.drawable.game_default_avatar);

                // SubmitStatus decides the button state. ka_status 9 is enabled and its label is
                // swapped below for the longer submit text. 10 is disabled with its own label, and
                // any other value is disabled with the fallback label.
                int statusCode = giftList.optInt("ka_status");
                SubmitStatus status = new SubmitStatus(statusCode);
                itemViewHolder.button.setEnabled(status.isActionable());
                if (TextUtils.equals(status.getLabel(), "提交")) {
                    itemViewHolder.button.setText("提交信息兑换礼包");
                } else {
                    itemViewHolder.button.setText(status.getLabel());
                }
                // The listener receives the whole item so the click handler can read any of its
                // fields.
                itemViewHolder.button.setOnClickListener(new SceneClickListener(this, giftList));
                break;
            }
        }
        return view;
    }
}
