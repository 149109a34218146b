/*
 * Shows the stored failed drafts in a list and lets the user resend one or clear them all. Each
 * onShow builds a fresh DraftManager and reloads, which opens a progress dialog and runs
 * LoadDraftsTask; DraftsLoadedTask later closes the dialog, fills the adapter and enables the
 * clear button. Row clicks reach resendItem through DraftItemClickHandler, and the result comes
 * back through DraftResendResultListener, which reloads again. These package-private helpers read
 * the page's adapter, draftManager, mActivity and right button directly.
 */
package com.rallano.kk.pages.drafts;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.utils.AppUtils;

@LayoutId(value = R.layout.page_post_drafts)
public class DraftBoxPage extends AnimatedPage implements View.OnClickListener {
    @BindView(id = R.id.tv_comm_title)
    TextView mTvPageTitle;
    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    TextView mTvCommBack;
    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    TextView mTvCommRight;
    @BindView(id = R.id.list_view)
    ListView mListView;
    DraftListAdapter adapter;
    DraftManager draftManager;

    public DraftBoxPage(PageActivity activity) {
        super(activity);
        this.mTvPageTitle.setText("草稿箱");
        this.mTvCommRight.setText("清空");
        // Clear stays disabled until DraftsLoadedTask finds a non-empty list.
        this.mTvCommRight.setEnabled(false);
        this.initList();
    }

    private void initList() {
        this.adapter = new DraftListAdapter(this.mActivity);
        this.adapter.setListener(new DraftItemClickHandler(this));
        this.mListView.setAdapter(this.adapter);
    }

    /**
     * Requires onShow to have run, because draftManager is only created there;
     * DraftResendResultListener closes the dialog opened here.
     */
    void resendItem(DraftItem item) {
        AppUtils.openDialog(this.mActivity, null);
        this.draftManager.resend(this.mActivity, item, new DraftResendResultListener(this));
    }

    @Override
    public void onShow(Object message) {
        super.onShow(message);
        this.draftManager = new DraftManager();
        this.reloadDrafts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mListView.setAdapter(null);
    }

    final void reloadDrafts() {
        AppUtils.openDialog(this.mActivity, null);
        TaskRunner.execute(new LoadDraftsTask(this));
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_comm_back:
                this.hideAnimated(true);
                break;
            case R.id.btn_comm_right:
                this.showClearConfirm();
        }

    }

    private void showClearConfirm() {
        QuestionAlertDialog dialog = new QuestionAlertDialog(this.mActivity, new ClearDraftsConfirmListener(this));
        dialog.setAlertText("确认清空草稿箱？");
        dialog.show();
    }
}
