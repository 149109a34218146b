/*
 * Shows a guild's shares in a pull-to-refresh list, loaded 20 per page. onShow picks the guild
 * from its argument or the user's own guild, builds a fresh adapter and starts a refresh. A
 * refresh loads page 1 and load-more loads pageIndex + 1, both through ShareLoadCallback. When the
 * guild is the user's own and guildPrivilege is 1, the page offers an Add button and long-press
 * delete. Add opens the attachment editor with ShareAddCallback. Delete goes option menu, confirm
 * dialog, then deleteShare with DeleteResultCallback.
 */
package com.rallano.kk.pages.attachment;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.utils.AppUtils;

/**
 * 公会-分享
 * <pre>
 * 显示规则:
 * 1) 自己的公会, 且 guildRole 为 1: 显示添加按钮和添加提示, 可长按删除
 * 2) 其他情况: 不显示按钮, 不显示提示
 * </pre>
 */
public class SharePage extends OverScrollListPage implements OnItemLongClickListener {

    /**
     * Set in onShow before the list is built. Compared with the current user's guild to decide
     * whether add and delete are offered.
     */
    private int guildId;

    /**
     * Replaced on each onShow; other classes in this package read and change its items directly.
     */
    ShareListAdapter adapter;
    /**
     * Highest page loaded so far; ShareLoadCallback sets it only after a successful load.
     */
    int pageIndex = 1;
    /**
     * Created lazily by ShareAddCallback.showError and hidden again on each refresh.
     */
    View errorView;

    @SuppressWarnings("deprecation")
	public SharePage(PageActivity context) {
        super(context);
        setTitle(R.string.guild_share_place);
        setRightVisible(false);
        showPullToRefreshHeader();
        showPullToLoadMoreFooter();
    }

    @Override
    public void onShow(Object v) {
        super.onShow(v);
        if (v != null && v instanceof Integer) {
            guildId = (Integer) v;
        } else {
            guildId = GongHuiApplication.getInstance().getCurrentUser().guildId;
        }
        // Must run after guildId is set, because the empty view and long-press setup depend on it.
        updateEmptyView();

        adapter = new ShareListAdapter(this);
        setListAdapter(adapter);
        startRefresh(null);
    }
    
    private void updateEmptyView() {
        UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
        TextView msg = getMessageView();
        Resources res = context.getResources();
    	// For the user's own guild with privilege 1, the empty message becomes an add prompt in
    	// the top-right corner, and long-press delete is enabled.
    	if (guildId == currentUser.guildId && currentUser.guildPrivilege == 1) {
    	    getListView().setOnItemLongClickListener(this);

    		msg.setText(R.string.guild_share_place_add_prompt);
    		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.text_size_14dp));
    		msg.setTextColor(res.getColor(R.color.color_ff));
    		msg.setBackgroundResource(R.drawable.coachmark_bg);
    		int padding = res.getDimensionPixelOffset(R.dimen.item_padding);
    		msg.setPadding(padding, padding, padding, padding);
    		msg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // 提示放在右上角
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msg.getLayoutParams();
            if (lp != null) {
                // Writing 0 into the rules array clears CENTER_IN_PARENT, so the top and right
                // alignment can take effect.
                lp.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.topMargin = padding / 2;
                lp.rightMargin = padding;
                msg.setLayoutParams(lp);
            }
    	} else {
    		// Other guilds get a centred empty message with a no-data icon above it, and no
    		// long-press listener is set here.
    		msg.setText(R.string.empty);

    		msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.text_size_14dp));
    		msg.setGravity(Gravity.CENTER);
    		msg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_data, 0, 0);
    		msg.setCompoundDrawablePadding(res.getDimensionPixelOffset(R.dimen.item_padding));
    	}
    }

    final void updateAddButton() {
        UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
        // Called after each successful load; it only makes the button visible, since the
        // constructor hid it.
        if (guildId == currentUser.guildId && currentUser.guildPrivilege == 1) {
            setRightVisible(true);
            setRightText(R.string.add);
        }
    }

    @Override
    protected void onDataLoaded(OverScrollListView view, Object data) {
        super.onDataLoaded(view, data);
        // A refresh restarts from page 1, which ShareLoadCallback treats as a list reset.
        pageIndex = 1;
        loadPage(guildId, pageIndex);

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadMore(OverScrollListView view) {
        super.onLoadMore(view);
        // pageIndex is not advanced here; ShareLoadCallback sets it once the page arrives.
        loadPage(guildId, pageIndex + 1);
    }

    private void loadPage(int guildId, int index) {
        // The page size 20 must stay in step with the full-page check in
        // ShareLoadCallback.updateState.
        ShareApi.getInstance().loadList(guildId, index, 20, new ShareLoadCallback(this, index));
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // Each tap creates a new editor and a new ShareAddCallback, so each attempt gets its own
        // ShareItem.
        new AttachmentPage(context).setAttachmentHint(context.getString(R.string.guild_share_place_hint_download_url))
                .setTitle(context.getString(R.string.guild_share_place_add_title))
                .setMaxLength(5000)
                .setListener(new ShareAddCallback(this))
                .showWithData(null, true);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled = false;
        Object o = parent.getItemAtPosition(position);
        if (o != null) {
            handled = true;
            final ShareItem item = (ShareItem) o;
            OptionButtonPage optPage = new OptionButtonPage(context);
            optPage.setTitleText(item.title);
            optPage.addOption(context.getString(R.string.delete));
            optPage.setSelectListener(new DeleteOptionListener(this, item));
            optPage.showWithTag(null);
        }
        return handled;
    }

    void showDeleteConfirm(ShareItem item) {
        if (item == null) {
            return;
        }

        QuestionAlertDialog dialog = new QuestionAlertDialog(context);
        dialog.setCallback(new DeleteConfirmListener(this, item));
        dialog.showWithButtons(
                context.getString(R.string.guild_share_place_delete_dialog_title, item.title),
                context.getString(R.string.btn_text_confirm),
                context.getString(R.string.btn_text_cancel));
    }

    void deleteItem(ShareItem item) {
        // DeleteResultCallback closes this progress dialog on both success and failure.
        AppUtils.openDialog(context, null);
        UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
        ShareApi.getInstance().deleteShare(item.id, guildId, userInfo.userId, new DeleteResultCallback(this, item));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is set only in onShow, so this expects onShow to have run.
        adapter.downloadController.release();
    }
}
