/*
 * Float window that hosts the group pages in a two-position ViewPager. Position 0 shows the page
 * stored under key 1, and position 1 shows an inner container whose two entries open the key-4 or
 * key-3 page inside it. Pages report through the PageHost methods. onEvent either opens a chat
 * window for a group or user, or switches to a verification layer for a group that needs a join
 * message. Showing the window resets the pager, attaches the tab and pager listeners and gives
 * pages 3 and 4 the game context; hiding detaches them and clears every page.
 */
package com.rallano.kk.service.floatwindow.group.window;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.activities.ChatCreatorActivity;
import com.rallano.kk.activities.CreateAction;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.LayoutFloatWindow;
import com.rallano.kk.service.floatwindow.ui.helper.ChatRoomSettings;
import com.rallano.kk.service.floatwindow.chat2.ChatFloatWindow;
import com.rallano.kk.service.floatwindow.group.GroupApi;
import com.rallano.kk.service.floatwindow.group.GroupInfo;
import com.rallano.kk.service.floatwindow.group.MyGroupPage;
import com.rallano.kk.service.floatwindow.group.OnlineUserPage;
import com.rallano.kk.service.floatwindow.group.PageBase;
import com.rallano.kk.service.floatwindow.group.PageHost;
import com.rallano.kk.service.floatwindow.group.RecommendGroupPage;
import com.rallano.kk.service.floatwindow.group.UserInfo;
import com.rallano.kk.service.floatwindow.messaging.ChatTarget;

import java.io.Serializable;
import java.util.HashMap;
import com.rallano.kk.lib.standout.ui.WindowView;

public class FloatGroupWindow extends LayoutFloatWindow implements
        View.OnClickListener, PageHost {

    /**
     * 分页列表
     */
    private SparseArray<PageBase<?>> pages = new SparseArray<PageBase<?>>();
    private GroupPagerAdapter pagerAdapter;
    /**
     * 内嵌页面的父容器
     */
    private ViewGroup innerView;
    private EditText verifyInput;
    View loadingView;
    /**
     * 群验证框
     */
    private View joinVerifyLayout;
    /**
     * 群窗口布局
     */
    private View groupWindowLayout;
    ViewPager pager;
    RadioGroup tabGroup;
    /**
     * 未入群，进行验证的群
     */
    private GroupInfo pendingGroup;

    /**
     * Pages are keyed 1, 3 and 4; SparseArray orders values by key, so getPage's valueAt(0) is the
     * key-1 page, while showPage looks up 3 and 4 by key.
     */
    public FloatGroupWindow(StandOutWindowManager windowManager, Integer id) {
        super(windowManager, id);
        setDismissOnTouch(false);
        setDismissOnLeave(true);
        PageBase<?> myGroupPage = new MyGroupPage(context);
        myGroupPage.setListener(this);
        pages.put(1, myGroupPage);
        PageBase<?> onlineUserPage = new OnlineUserPage(context);
        onlineUserPage.setListener(this);
        pages.put(4, onlineUserPage);
        PageBase<?> recommendGroupPage = new RecommendGroupPage(context);
        recommendGroupPage.setListener(this);
        pages.put(3, recommendGroupPage);
    }

    @Override
    public int getWindowFlags() {
        return StandOutFlags.FLAG_ADD_FUNCTIONALITY_PREVENT_RELOCATION
                | StandOutFlags.FLAG_BODY_MOVE_DISABLE;
    }

    /**
     * 第0页为我的群列表，其余为内嵌页面的父容器
     */
    View getPage(int id) {
        View pageView;
        // Pager position 0 maps to valueAt(0); position 1 shares the single inner container.
        if (id < 1) {
            PageBase<?> page = pages.valueAt(id);
            pageView = page.getView();
            OverScrollListView lv = ((OverScrollListView) page.getListView());
            int total = lv.getFooterViewsCount() + lv.getHeaderViewsCount();
            // The list count includes header and footer views, so subtracting them tests for zero
            // data rows; a refresh starts only then, so reopening a loaded page does not reload
            // it.
            if (lv.getCount() - total == 0) {
                lv.startRefresh(null);
            }
        } else {
            pageView = getInnerView();
        }
        return pageView;
    }

    /**
     * 获取内嵌页面的父容器
     */
    private View getInnerView() {
        // Inflated once and kept; both entries dispatch through this window's onClick.
        if (innerView == null) {
            innerView = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.view_floating_explore_inner_page, null);
            innerView.findViewById(R.id.tv_user_online).setOnClickListener(
                    this);
            innerView.findViewById(R.id.tv_game_group).setOnClickListener(this);
        }
        return innerView;
    }

    private void showPage(int pageId) {
        // Does nothing before the inner container exists; otherwise hides the tab strip, appends
        // the page's view after the existing children and refreshes only when the list has no data
        // rows.
        if (innerView != null) {
            View tabLayout = innerView.findViewById(R.id.layout_navigation);
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
            PageBase<?> page = pages.get(pageId);
            View pageView = page.getView();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            innerView.addView(pageView, params);

            OverScrollListView lv = ((OverScrollListView) page.getListView());
            int total = lv.getFooterViewsCount() + lv.getHeaderViewsCount();
            if (lv.getCount() - total == 0) {
                lv.startRefresh(null);
            }
        }
    }

    /**
     * 删除已显示的页面
     */
    final void removeInnerPage() {
        // Takes out the child at index 1, where showPage's page sits when the inflated layout has
        // one child of its own, then shows the tab strip again; with one child nothing is removed.
        if (innerView != null) {
            if (innerView.getChildCount() > 1) {
                innerView.removeViewAt(1);
            }
            View tabLayout = innerView.findViewById(R.id.layout_navigation);
            if (tabLayout != null) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void populateContent(FrameLayout contentLayout) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.view_floating_group_window, contentLayout);
        bindViews(contentView);
    }

    /**
     * Runs from populateContent, so pager, tabGroup, loadingView and the verification views are
     * null until the content is inflated; later methods use them without null checks.
     */
    private void bindViews(View contentView) {
        pagerAdapter = new GroupPagerAdapter(this);
        // 验证消息框
        joinVerifyLayout = contentView
                .findViewById(R.id.layout_group_join_verification);
        groupWindowLayout = contentView
                .findViewById(R.id.layout_floating_group_window);
        verifyInput = (EditText) joinVerifyLayout
                .findViewById(R.id.et_verification_content);
        loadingView = joinVerifyLayout.findViewById(R.id.ll_loading_progress);
        // 分页容器
        pager = (ViewPager) contentView.findViewById(R.id.view_pager);
        pager.setAdapter(pagerAdapter);
        // 切换tab
        tabGroup = (RadioGroup) contentView.findViewById(R.id.rg_title);
        // 绑定按钮事件
        joinVerifyLayout.findViewById(R.id.btn_cancel).setOnClickListener(this);
        joinVerifyLayout.findViewById(R.id.btn_confirm)
                .setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_online:
                showPage(4);
                break;
            case R.id.tv_game_group:
                showPage(3);
                break;
            case R.id.btn_cancel:
                showJoinVerify(false);
                break;
            case R.id.btn_confirm:
                submitVerification();
                break;
        }
    }

    @Override
    public boolean onWindowShow(WindowView window, Object data) {
        // onResume puts the pager back on position 0 each time the window is shown.
        onResume(window);
        // Attached on show and removed on hide, so tab and page changes only react while the
        // window is visible.
        tabGroup.setOnCheckedChangeListener(new GroupTabListener(this));
        pager.setOnPageChangeListener(new PageChangeListener(this));
        loadGroupData();
        return super.onWindowShow(window, data);
    }

    private void loadGroupData() {
        // Game id and package come from ChatTarget's name and avatarUrl fields, each falling back
        // to the string 100 when null; the key-1 page gets no game context here.
        String gameId = ChatTarget.name;
        if (gameId == null) {
            gameId = "100";
        }
        String gamePkg = ChatTarget.avatarUrl;
        if (gamePkg == null) {
            gamePkg = "100";
        }
        int uid = GongHuiApplication.getInstance().getCurrentUser().userId;
        pages.get(3).setGameInfo(uid, gameId, gamePkg);
        pages.get(4).setGameInfo(uid, gameId, gamePkg);
    }

    @Override
    public boolean onWindowHide(WindowView window) {
        // Undoes what onWindowShow attached and clears every page; RecommendGroupPage.clear also
        // drops its views, so the next show rebuilds them.
        pager.setOnPageChangeListener(null);
        pager.removeAllViews();
        tabGroup.setOnCheckedChangeListener(null);
        for (int i = 0, size = pages.size(); i < size; i++) {
            pages.valueAt(i).clear();
        }
        return super.onWindowHide(window);
    }

    public boolean onResume(WindowView window) {
        pager.setCurrentItem(0);
        return false;
    }

    /**
     * 内嵌页面的事件
     */
    @Override
    public void onChildEvent(int pageId, Serializable data) {
        // Only the new-group control is handled; any other child id is ignored.
        if (pageId == R.id.tv_new_group) {
            openCreateChat();
        }
    }

    /**
     * 打开创建群窗口
     */
    private void openCreateChat() {
        // Game package and id are read from the service properties; the activity is started in a
        // new task because the context is a service, not an activity.
        FloatWindowManager.showFloatWindow(context);
        String gamePkgName = (String) ((FloatWindowService) context).getProperty("GamePkgName");
        String gameId = (String) ((FloatWindowService) context).getProperty("GameId");
        Intent i = new Intent(context, ChatCreatorActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("extra_game_id", gameId);
        i.putExtra("extra_game_pkg_name", gamePkgName);
        i.putExtra("extra_page_type", CreateAction.CREATE_GROUP);
        context.startActivity(i);
    }

    /**
     * 进入到聊天窗口
     */
    @Override
    public void onEvent(Serializable data) {
    	
    	// 增加统计项
    	String gameId = (String)((FloatWindowService)context).getProperty("GameId");
        // Every event, whatever its payload, is first reported as a statistic keyed with the game
        // id.
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_jrq`fc`" + gameId + "`");
    	
        // GroupInfo opens the group chat and UserInfo a direct chat; a HashMap, sent when a join
        // needs verification, stores the group as pending and shows the verification layer; any
        // other type gets only the report.
        if (data instanceof GroupInfo) {
            openGroupChat((GroupInfo) data);
        } else if (data instanceof UserInfo) {
            openUserChat((UserInfo) data);
        } else if (data instanceof HashMap) {
            this.pendingGroup = ((HashMap<String,GroupInfo>) data).get("GROUP_INFO");
            showJoinVerify(true);
        }
    }

    /**
     * 打开用户聊天窗口
     */
    private void openUserChat(UserInfo user) {
        // Chat type 2 is used for a user and 1 for a group; a null key, from a missing package
        // property, opens no chat window.
        KeyPair kp = createMessage(2, user.userId, user.nickName, user.logoUrl);
        if (kp != null) {
            startChatWindow(kp, user.nickName, user.logoUrl);
        }
    }

    /**
     * 打开群聊天窗口
     */
    private void openGroupChat(GroupInfo group) {
        KeyPair kp = createMessage(1, group.id, group.name, group.logoUrl);
        if (kp != null) {
            RoomState.getInstance().setFloatWindow(group);
            startChatWindow(kp, group.name, group.logoUrl);
        }
    }

    /**
     * 保存聊天目标，返回消息存储键
     */
    public KeyPair createMessage(int chatType, int targetId, String targetName,
            String targetLogoUrl) {
        KeyPair kp;
        // Returns null and logs when the service has no GamePkgName; otherwise it saves the chat
        // target under that package, stores its name and avatar URL beside it and returns
        // saveChatRoom's key.
        String gamePkgName = (String) ((FloatWindowService) context).getProperty("GamePkgName");
        if (gamePkgName == null) {
            kp = null;
            Logger.error("can not read property:GamePkgName from RemoteController!");
        } else {
            ChatRoomSettings crs=ChatRoomSettings.getInstance(context);
            kp = crs.saveChatRoom(gamePkgName, chatType, targetId);
            crs.putValue(gamePkgName, "TargetName", targetName);
            crs.putValue(gamePkgName, "TargetAvatarUrl", targetLogoUrl);
        }
        return kp;
    }

    private void startChatWindow(KeyPair kp, String targetName,
            String targetLogoUrl) {
        // The storage key, name and avatar URL are saved as the service session before
        // ChatFloatWindow is shown.
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable("MsgStorage_Key", kp);
        dataBundle.putSerializable("TargetName", targetName);
        dataBundle.putSerializable("TargetAvatarUrl", targetLogoUrl);
        ((FloatWindowService) context).saveSession(dataBundle);

        windowManager.show(ChatFloatWindow.class, null, false);
    }

    /**
     * 显示/隐藏群验证层
     */
    void showJoinVerify(boolean show) {
        // The two layouts are always set to opposite visibility, so exactly one of them shows.
        joinVerifyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        groupWindowLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 使用消息加入群聊
     */
    private void verifyJoin(GroupInfo group, String message) {
        // The loading view stays visible until JoinResultCallback hides it, which it does for any
        // result.
        loadingView.setVisibility(View.VISIBLE);
        GroupApi.joinGroupWithMessage(group, message,
                new JoinResultCallback(this));
    }

    /**
     * 提交入群验证消息
     */
    private void submitVerification() {
        // Ignored when no group is pending; the message is trimmed, so whitespace-only input
        // counts as empty and shows a toast instead of sending a request.
        if (pendingGroup != null) {
            String message = verifyInput.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                Toast.makeText(context, "消息内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                verifyJoin(pendingGroup, message);
            }
        }
    }
}
