package com.rallano.kk.pages.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.common.ui.PopupMenuDialog;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageManager;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;

/**
 * Builds and shows the topic popup menu for one OperateActivityInfo session. It holds the
 * references that MenuClickListener and the result listeners read through it: the activity, the
 * detail page, the session and an optional TopicActionListener. Because those listeners read the
 * listener field only when a result arrives, setListener may be called any time before then.
 */
public class TopicMenuPresenter {

    OperateActivityInfo session;
    OperateActivityDetailPage presenter;
    PageActivity activity;
    TopicActionListener listener;

    public TopicMenuPresenter(PageActivity activity, OperateActivityDetailPage presenter, OperateActivityInfo self) {
        this.activity = activity;
        this.presenter = presenter;
        this.session = self;
    }

    public void setListener(TopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * The detail page is popped only while it is still the top page. If another page covers it, or
     * it was already left, nothing is popped.
     */
    final void refreshPage() {
        PageManager pm = activity.getPageManager();
        Object top = pm.getTopPage();
        if (top == presenter) {
            pm.popPage(true, true);
        }
    }

    public void showMenu(View v, final TopicFlags flags) {
        // Each call creates a new dialog and a new listener, and that listener dismisses this
        // dialog after any tap.
        final PopupMenuDialog dialog = new PopupMenuDialog(activity, R.layout.view_activity_detail_popup_menu);
        View.OnClickListener listener = new MenuClickListener(this, dialog, flags);

        View view = dialog.getContentView();
        view.findViewById(R.id.layout_delete).setOnClickListener(listener);

        //可管理：加精+置顶
        TextView textView = (TextView) view.findViewById(R.id.tv_choicest);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_choicest);
        // Without manage rights the essence row is hidden and gets no click handler. With them,
        // its label changes to the cancel wording when the topic is already essence.
        if (flags.manageable) {
            layout.setOnClickListener(listener);
            if(flags.essence) {
                textView.setText("取消加精");
            }
        } else {
            view.findViewById(R.id.layout_choicest).setVisibility(View.GONE);
        }
        textView = (TextView) view.findViewById(R.id.tv_setTop);
        layout = (LinearLayout) view.findViewById(R.id.layout_setTop);
        // The top row follows the same rule as the essence row, keyed on flags.top for its label.
        if (flags.manageable) {
            layout.setOnClickListener(listener);
            if(flags.top) {
                textView.setText("取消置顶");
            }
        } else {
            view.findViewById(R.id.layout_setTop).setVisibility(View.GONE);
        }
        // The delete and share rows are wired whatever the flags say.
        view.findViewById(R.id.layout_share).setOnClickListener(listener);
        dialog.show(v);
    }

}
