/*
 * Lists packages, each with a checkbox, for turning the float window on or off per game. Each show
 * sets the title, opens a loading page and asks CacheManager for game packages.
 * FloatWindowDataCallback fills floatWindowApps and hiddenApps and calls onDataLoaded, which
 * closes the loading page and hands both to FloatWindowAppAdapter. The adapter edits hiddenApps in
 * place, and onStop writes that set back through DisabledWindowStore.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.service.floatwindow.DisabledWindowStore;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 游戏浮窗管理界面
 */
@LayoutId(value = R.layout.page_person_game_float_window_manager) public class FloatWindowManagerPage extends AnimatedPage
        implements OnClickListener {

    @BindView(id = R.id.btn_comm_back, listener = OnClickListener.class) private TextView mCommBack;
    @BindView(id = R.id.tv_comm_title) private TextView mCommTitle;
    @BindView(id = R.id.btn_comm_right, listener = OnClickListener.class) private TextView mCommRight;

    @BindView(id = R.id.lv_games) private ListView mListview;
    @BindView(id = R.id.linlayout_nodata_info) private LinearLayout mLinlayoutNodata;

    /**
     * Shared with the adapter, which adds unchecked packages and removes checked ones. It stays
     * null until the data callback runs.
     */
    Set hiddenApps;
    List floatWindowApps;
    /**
     * Mirrors the adapter's hiddenApps changes as a duplicate-free list.
     */
    List disabledPackages = new ArrayList();

    public FloatWindowManagerPage(PageActivity context) {
        super(context);
    }

    @Override public void onShow(Object data) {
        super.onShow(data);
        initTitle();

        // 初始化数据
        loadAppList();
    }

    @Override public void onStop() {
        super.onStop();

        DisabledWindowStore.saveDisabledSet(context, hiddenApps);
    }

    private void initTitle() {
        mCommTitle.setText("游戏浮窗管理");
        mCommRight.setVisibility(View.GONE);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
        }
    }

    private void loadAppList() {
        UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();

        // Without a signed-in user, the fetch uses id 0.
        int userId = 0;
        if (currentUser != null) {
            userId = currentUser.userId;
        }

        AppUtils.openPage(context, "数据加载中,请稍候...");

        CacheManager.getInstance()
                .fetchGamePackageInfo(userId, new FloatWindowDataCallback(this),
                        false);
    }

    final void onDataLoaded() {
        // Goes back only when the current page is the loading dialog, so a page the user has moved
        // to in the meantime is not closed.
        if (activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) activity.goBack();
        showAppList();
    }

    private void showAppList() {
        // With no packages, the no-data layout is shown and no adapter is set.
        if (floatWindowApps == null || floatWindowApps.isEmpty()) {
            this.mLinlayoutNodata.setVisibility(View.VISIBLE);
            return;
        }

        FloatWindowAppAdapter adapter =
                new FloatWindowAppAdapter(this, context, floatWindowApps, hiddenApps);
        this.mListview.setAdapter(adapter);
    }
}
