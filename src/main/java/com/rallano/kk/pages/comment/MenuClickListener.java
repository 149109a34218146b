/*
 * Handles taps in the topic popup menu. The tapped view's id picks delete, essence, top or share,
 * and the menu is dismissed after any tap. Delete goes through a confirmation dialog whose
 * DialogCallback calls back into doDelete, while essence and top send the negation of the current
 * flag. Each request first calls AppUtils.openPage on the activity, then calls TopicService with
 * the session's id and status and the current user's id. A result listener is passed along holding
 * this object, and through it the listener reaches the presenter and the flags.
 */
package com.rallano.kk.pages.comment;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.common.ui.PopupMenuDialog;
import com.rallano.kk.utils.AppUtils;

class MenuClickListener implements View.OnClickListener {
    final TopicMenuPresenter presenter;
    final PopupMenuDialog menu;
    final TopicFlags flags;

    MenuClickListener(TopicMenuPresenter presenter, PopupMenuDialog menu, TopicFlags flags) {
        this.presenter = presenter;
        this.menu = menu;
        this.flags = flags;
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case still falls through to the dismiss below.
        switch (v.getId()) {
            case R.id.layout_delete://删除
                confirmDelete();
                break;
            case R.id.layout_choicest://加精
                // For example, when essence is false this sends true. The flag itself changes only
                // in the result listener after a success.
                setEssence(!flags.essence);
                break;
            case R.id.layout_setTop://置顶
                setTop(!flags.top);
                break;
            case R.id.layout_share://分享
                // Share is handled by the detail page, with no service request from here.
                presenter.presenter.onShareClick();
                break;
        }
        menu.dismiss();
    }

    private void confirmDelete() {
        new QuestionAlertDialog(presenter.activity).setAlertText("确定删除该话题？")
                .setCallback(new DialogCallback(this)).show();
    }

    /**
     * Package-private so that DialogCallback can call it once the user confirms.
     */
    final void doDelete() {
        GongHuiApplication app = GongHuiApplication.getInstance();
        UserInfo u = app.getCurrentUser();
        // The matching goBack runs in DeleteResultListener when the result arrives, whatever the
        // outcome.
        AppUtils.openPage(presenter.activity, null);
        TopicService.getInstance().deleteTopic(presenter.session.id, presenter.session.status, u.userId, new DeleteResultListener(this));
    }

    private void setEssence(boolean val) {
        GongHuiApplication app = GongHuiApplication.getInstance();
        UserInfo u = app.getCurrentUser();
        AppUtils.openPage(presenter.activity, null);
        TopicService.getInstance().setTopicEssence(presenter.session.id, presenter.session.status, u.userId, val, new EssenceResultListener(this));
    }

    private void setTop(boolean val) {
        GongHuiApplication app = GongHuiApplication.getInstance();
        UserInfo u = app.getCurrentUser();
        AppUtils.openPage(presenter.activity, null);
        // TopResultListener updates flags.top and the header only when the request succeeds.
        TopicService.getInstance().setTopicTop(presenter.session.id, presenter.session.status, u.userId, val, new TopResultListener(this));
    }
}
