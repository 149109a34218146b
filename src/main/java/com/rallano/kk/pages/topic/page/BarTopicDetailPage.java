/*
 * Shows one topic as a list page: a web view with the topic body is the first list header, then a
 * total-count header and a status header whose empty and error views are inflated lazily, and
 * comments fill the list below. A refresh reloads the web content, the topic info, the comment
 * permission and the first comment page. Comment pages come back through onCommentsLoaded, which
 * replaces or appends data depending on commentLoading. Status views and the bottom bar are only
 * settled in updateBottomVisibility, once the topic, the comments and, when the bar entrance is
 * on, the bar state are all ready. Page lifecycle calls pause and resume the shared WebAppManager.
 */
package com.rallano.kk.pages.topic.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.common.webapp.WebAppManager;
import com.rallano.kk.lib.callback.LoadCallback;
import com.rallano.kk.lib.input.TextInputWatcher;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.page.annotation.ExtraMenu;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.ui.NoZoomWebView;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.ui.TargetScrollView;
import com.rallano.kk.pages.general.BasePage;
import com.rallano.kk.pages.general.EmotionPopup;
import com.rallano.kk.pages.general.InputDialogPage;
import com.rallano.kk.pages.general.PageCallback;
import com.rallano.kk.pages.general.pojo.ShareInfo;
import com.rallano.kk.pages.main.moba.GameZonePage;
import com.rallano.kk.pages.outbox.OutboxPage;
import com.rallano.kk.pages.outbox.OutboxStore;
import com.rallano.kk.pages.personal.GlobalPrivilege;
import com.rallano.kk.pages.share.ShareDialogPage;
import com.rallano.kk.pages.topic.adapter.CommentAdapter;
import com.rallano.kk.pages.topic.biz.BarInfo;
import com.rallano.kk.pages.topic.biz.BarTopMenu;
import com.rallano.kk.pages.topic.biz.CommentDataHelper;
import com.rallano.kk.pages.topic.biz.TopMenuHelper;
import com.rallano.kk.pages.topic.biz.TopicInfoManager;
import com.rallano.kk.pages.topic.biz.TopicLikeHelper;
import com.rallano.kk.pages.topic.helper.CommentListCallback;
import com.rallano.kk.pages.topic.helper.ReplyDraft;
import com.rallano.kk.pages.topic.model.CommentItem;
import com.rallano.kk.pages.topic.model.ReplyComment;
import com.rallano.kk.pojo.AppConstants;
import com.rallano.kk.pojo.OperateActivityInfo;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表页面
 *
 */
@ExtraMenu(id = R.id.layout_ex_menu)
@ContentLayout(layout = R.layout.page_operate_activity_detail_list)
public class BarTopicDetailPage extends BasePage implements View.OnClickListener, LoadCallback, PageCallback {

    /**
     * Where the page was opened from; only PERSON_BAR changes behaviour here, by removing manage
     * rights in updateTopButton.
     */
    public enum OpenBy {
        GUILD_BAR, GAME_BAR, PERSON_BAR, UNKNOWN
    }
    /**
     * True while a load-more request is pending; onCommentsLoaded uses it to choose append over
     * replace and finishLoadMore over the bottom-bar update.
     */
    private boolean commentLoading;
    private final OpenBy openBy;
    /**
     * Set when a custom web URL arrives in the page args; it switches the share action to a direct
     * dialog and the web URL format in fillWebContent.
     */
    private boolean isWebPage = false;
    private String webUrl = null;
    /**
     * Passed unchanged to every comment load; read from the "comment_type" arg, default 0.
     */
    int commentType = 0;
    ShareInfo shareInfo = null;
    private String pageTitle = null;
    private View bottomLayout;
    private TopMenuHelper topMenuHelper;
    View commentAndLikeLayout;
    View sendMsgBar;
    EditText chatEditText;
    @BindView(id = R.id.btn_entrance, listener = android.view.View.OnClickListener.class)
    private View mBtnEntrance;
    @BindView(id = R.id.game_bar_entrance)
    private View mGameBarEntrance;
    @BindView(id = R.id.tv_post_error, listener = android.view.View.OnClickListener.class)
    private View mTvPostError;
    private ViewGroup totalCountHeader;
    private TextView totalCountText;
    private ViewGroup statusHeader;
    OperateActivityInfo activityInfo = new OperateActivityInfo();
    private TextView commentText;
    private TextView likeText;
    /**
     * Total comment count from the last loaded page, as shown in the count header.
     */
    int totalCount;
    /**
     * Id of the comment being replied to; 0 means no reply target, and postComment then sends
     * nothing.
     */
    long replyCommentId;
    int commentPosition;
    ReplyDraft replyDraft = new ReplyDraft();
    private View emptyView;
    private View errorView;
    /**
     * The next five flags are readiness gates for updateBottomVisibility; refreshData clears
     * topicLoaded, showBottom, commentsLoaded and commentsSucceeded so a refresh waits for fresh
     * results.
     */
    boolean topicLoaded = false;
    boolean showBottom = false;
    private boolean commentsLoaded = false;
    private boolean commentsSucceeded = false;
    boolean barReady = false;
    boolean entranceReady = false;
    private TextInputWatcher chatInput;
    private ViewGroup webContainer;
    CommentAdapter commentAdapter;
    EmotionPopup emotionPopup;
    private boolean initialized = false;
    WebView webView;
    /**
     * Starts true; onPageArgs can turn it off, which drops barReady and entranceReady from the
     * bottom-bar gate.
     */
    boolean showBarEntrance = true;

    public BarTopicDetailPage(PageActivity activity) {
        this(activity, OpenBy.UNKNOWN);
    }

    /**
     * initPage runs before openBy and topMenuHelper are set; it reads neither of them.
     */
    public BarTopicDetailPage(PageActivity activity, OpenBy openBy) {
        super(activity);
        initPage();
        this.openBy = openBy;
        topMenuHelper = new TopMenuHelper(context, this, activityInfo);
    }

    @Override
    protected void onBottomButtonClick(View v) {
        // The keyboard is hidden before the page is finished.
        KeyboardUtils.hideSoftInput(context, chatEditText.getWindowToken());
        finishPage(true);
    }

    /**
     * Order matters: the bottom bar and the list headers must exist before initCommentList
     * attaches webContainer and the headers and reads chatEditText-independent views.
     */
    private void initPage() {
        setBackEnabled(true);
        showLoading(false);

        setTitleRes(R.string.opactivity_topic_detail);
        initBottomBar();
        initListHeaders();
        initCommentList();
    }

    private void initListHeaders() {
        webView = createWebView();

        webContainer = new FrameLayout(context);
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView.setVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(context);
        // showBarEntrance is still its initial true here, so the entrance starts hidden until
        // updateGameBarEntrance shows it.
        if (showBarEntrance) {
            mGameBarEntrance.setVisibility(View.GONE);
        }

        // Inflated with a null parent; addListHeader later wraps each header in its own
        // FrameLayout.
        totalCountHeader = (ViewGroup) inflater.inflate(R.layout.view_activity_comment_total_count_header, null);
        totalCountText = (TextView) totalCountHeader.findViewById(R.id.tv_total_count);

        statusHeader = (ViewGroup) inflater.inflate(R.layout.view_activity_comment_status_header, null);
    }

    /**
     * Each header gets its own FrameLayout wrapper so its visibility and size can change without
     * removing the header from the list.
     */
    private void addListHeader(View header) {
        FrameLayout container = new FrameLayout(context);
        container.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getListView().addHeaderView(container);
    }

    private void showCommentCount(int count) {
        totalCountText.setText(context.getString(R.string.activity_comment_total_count, count));
        // A count of 0 shows the empty view; any positive count hides it.
        updateEmptyView(count > 0);
    }

    /**
     * Stores the like flag in activityInfo.finished and the count in activityInfo.position, which
     * onClick later toggles from.
     */
    private void setLikeState(boolean like, int count) {
        activityInfo.position = count;
        activityInfo.finished = like;
        likeText.setText(String.valueOf(count)); // 点赞数

        if (like) {
            likeText.setCompoundDrawablesWithIntrinsicBounds(like ? R.drawable.btn_tool_liked : R.drawable.btn_tool_like, 0, 0, 0);
        }
    }

    /**
     * The empty view is inflated from its ViewStub only the first time it must be shown; showing
     * it also hides any error view, so the two never show together.
     */
    private void updateEmptyView(boolean show) {
        if(!show && errorView != null){
            errorView.setVisibility(View.GONE);
        }
        if(!show && statusHeader != null && emptyView == null){
            emptyView = ((ViewStub) statusHeader.findViewById(R.id.vs_comment_empty_view)).inflate();
        }
        if(emptyView != null){
            if(show){
                emptyView.setVisibility(View.GONE);
            }else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Both the long-click listener and the web client get a reference to this page; onDestroy
     * clears the long-click listener before destroying the view.
     */
    private WebView createWebView() {
        NoZoomWebView webView = new NoZoomWebView(context);
        webView.setPageContext(context);

        webView.setOnLongClickListener(new WebViewLongClickListener(this));

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setFadingEdgeLength(0);
        webView.setWebViewClient(new TopicWebViewClient(this, webView));
        webView.setBackgroundColor(context.getResources().getColor(R.color.background));
        webView.setDownloadEnable(true);
        return webView;
    }

    /**
     * The send-message bar starts hidden and the comment/like layout is shown instead;
     * hideReplyBar restores this state.
     */
    private void initBottomBar() {
        bottomLayout = findView(R.id.layout_bottom);
        commentAndLikeLayout = bottomLayout.findViewById(R.id.layout_comment_and_like);
        commentText = (TextView) bottomLayout.findViewById(R.id.tv_comment);
        bottomLayout.findViewById(R.id.layout_comment).setOnClickListener(this);
        likeText = (TextView) bottomLayout.findViewById(R.id.tv_like);
        bottomLayout.findViewById(R.id.layout_like).setOnClickListener(this);
        sendMsgBar = bottomLayout.findViewById(R.id.rl_send_msg_bar);
        sendMsgBar.setVisibility(View.GONE);
        sendMsgBar.findViewById(R.id.iv_switch).setVisibility(View.GONE);
        sendMsgBar.findViewById(R.id.btn_send_chat_message).setVisibility(View.VISIBLE);
        sendMsgBar.findViewById(R.id.iv_emotion).setOnClickListener(this);
        sendMsgBar.findViewById(R.id.btn_send_chat_message).setOnClickListener(this);

        chatEditText = (EditText) sendMsgBar.findViewById(R.id.et_chat_message);
        chatInput = new TextInputWatcher(chatEditText);
    }

    /**
     * Headers are added in order web content, total count, status, so they appear in that order
     * above the comments; the list must be a TargetScrollView, with the web view as its target.
     */
    private void initCommentList() {
        OverScrollListView commentList = getListView();
        enablePullRefresh();
        enableLoadMore();
        commentList.addHeaderView(webContainer);
        ((TargetScrollView) commentList).setTargetView((NoZoomWebView) webView);
        addListHeader(totalCountHeader);
        addListHeader(statusHeader);

        commentList.setOnScrollListener(new CommentScrollListener(this));
        CommentListCallback callback = new CommentListCallback();
        callback.setListener(new CommentActionHandler(this));

        commentAdapter = new CommentAdapter(context, callback);
        commentAdapter.setOnItemActionListener(new CommentClickHandler(this));
        setListAdapter(commentAdapter);
    }

    /**
     * The scroll runs in a ScrollToCommentTask posted to the list 300 ms later rather than at
     * once.
     */
    private void scrollToComment(int position) {
        final ListView list = getListView();

        list.postDelayed(new ScrollToCommentTask(this, list, position), 300);
    }

    /**
     * Flags are cleared first so updateBottomVisibility waits for all new results, then web
     * content, topic info, permission and the first comment page are requested.
     */
    @Override
    protected void refreshData(OverScrollListView listView) {
        commentsSucceeded = false;
        commentsLoaded = false;
        showBottom = false;
        topicLoaded = false;
        fillWebContent(activityInfo.id, activityInfo.rewardAmount);
        loadTopicInfo();
        updateCommentPermission();
        loadComments();
        // Cleared so the next comment result takes the replace path in onCommentsLoaded instead of
        // appending.
        commentLoading = false;
    }

    private void loadTopicInfo() {
        TopicInfoManager.getInstance().loadTopicInfo(activityInfo.id, activityInfo.rewardAmount, new TopicInfoCallback(this));
    }

    /**
     * A joinEndTime above 0 shows the entrance, with detailUrl plus the suffix "吧" as its title
     * and the icon loaded with a default avatar; otherwise it is hidden.
     */
    final void updateGameBarEntrance() {
        if (mGameBarEntrance == null) {
            Logger.warn("GameBar entrance header not found!");
        } else if (activityInfo.joinEndTime > 0) {
            mGameBarEntrance.setVisibility(View.VISIBLE);
            ((TextView) mGameBarEntrance.findViewById(R.id.title)).setText(activityInfo.detailUrl + "吧");
            ImageView avatar = (ImageView) mGameBarEntrance.findViewById(R.id.iv_avatar);
            ImageCacheManager.getCache().displayImage(avatar, activityInfo.iconUrl, R.drawable.game_default_avatar);
        } else {
            mGameBarEntrance.setVisibility(View.GONE);
        }
    }

    /**
     * A null menu or showMenu false gives a plain share text button. Otherwise the button becomes
     * a "more" icon carrying the menu as its tag, which onTopButtonClick reads. PERSON_BAR forces
     * canManage to false; UNKNOWN leaves it as given.
     */
    private void updateTopButton(BarTopMenu topMenu) {
        if (topMenu == null || !topMenu.showMenu) {
            setMenuText("分享");
        } else {
            if (openBy != OpenBy.UNKNOWN) {
                topMenu.canManage = topMenu.canManage && (openBy != OpenBy.PERSON_BAR);
            }
            TextView menuView = setMenuText("");
            menuView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_more, 0);
            menuView.setTag(topMenu);
        }
    }

    @Override
    protected void onTopButtonClick(View v) {
        // A tagged button opens the manage menu; an untagged one goes straight to sharing.
        if (v.getTag() != null) {
            BarTopMenu topMenu = (BarTopMenu) v.getTag();
            topMenuHelper.showMenu(v, topMenu);
        } else {
            onShareClick();
        }
    }

    /**
     * Resets the helper to page 1 before loading, so later nextPage calls count from there.
     */
    public void loadComments() {
        CommentDataHelper.getInstance().setPage(1).loadComments(activityInfo.id, commentType, this);
    }

    @Override
    protected void onLoadMore(OverScrollListView scrollListView) {
        // The flag guards against a second load-more request while one is still pending.
        if (!commentLoading) {
            CommentDataHelper.getInstance().nextPage().loadComments(activityInfo.id, commentType, this);
            commentLoading = true;
        }
    }

    @Override
    public void onCommentsLoaded(Object o, int page, boolean hasError) {
        // The result is a Pair whose first element holds counts: index 0 total comments, index 1 a
        // liked flag (above 0 means liked), index 2 the like count. Any other value is treated as
        // no data and only turns off load-more.
        if (o != null && (o instanceof Pair)) {
            Pair<Integer[], List<CommentItem>> pair = (Pair<Integer[], List<CommentItem>>) o;

            totalCount = pair.first[0];
            showCommentCount(totalCount);
            setLikeState(pair.first[1] > 0, pair.first[2]);
            List<CommentItem> commentItems = pair.second;

            if(commentLoading) {
                commentAdapter.appendData(commentItems);
            }else {
                commentAdapter.setData(commentItems);
            }

            // A full page of 20 items means more may follow: 20 items set hasMore true, 19 set it
            // false.
            if (commentItems.size() >= 20) {
                setHasMore(true);
            } else {
                setHasMore(false);
            }

        } else {
            setHasMore(false);
        }
        // A load-more result only ends the load-more spinner; a first-page result records whether
        // it failed and re-checks the bottom bar.
        if (commentLoading) {
            finishLoadMore();
        } else {
            commentsLoaded = true;
            commentsSucceeded = !hasError;
            updateBottomVisibility();
        }
        commentLoading = false;
    }

    /**
     * Does nothing until the topic and comments are loaded and, when the bar entrance is on,
     * barReady is set. Then a comment failure shows the error view, a successful load without the
     * bottom bar shows the ERROR_VIEW state, and the full success case clears both. The bottom
     * layout follows showBottom alone.
     */
    final void updateBottomVisibility() {
        if (topicLoaded && commentsLoaded && (!showBarEntrance || barReady)) {
            boolean showBottom = this.showBottom && commentsSucceeded && (!showBarEntrance || entranceReady);
            if (showBottom) {
                showErrorView(false);
                showEmptyView(LoadState.NONE, null);
            } else {
                if (!commentsSucceeded) {
                    showErrorView(true);
                    showEmptyView(LoadState.NONE, null);
                } else {
                    showEmptyView(LoadState.ERROR_VIEW, null);
                }
            }

            if (this.showBottom) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors updateEmptyView: the error view is inflated once from its ViewStub, its retry text
     * gets a LoadErrorClickListener, and showing it hides the empty view.
     */
    private void showErrorView(boolean show){
        if(show && emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
        if(show && statusHeader != null && errorView == null){
            errorView = ((ViewStub) statusHeader.findViewById(R.id.vs_comment_error_view)).inflate();
            errorView.findViewById(R.id.tv_load_error).setOnClickListener(new LoadErrorClickListener(this));
        }
        if(errorView != null){
            if(show){
                errorView.setVisibility(View.VISIBLE);
            }else {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageArgs(Object args) {
        if (args != null) {
            if (args instanceof Bundle) {
                Bundle map = (Bundle) args;
                activityInfo.id = map.getLong("topic_id");
                // Falls back to the CAMPAIGN service id when no "sponsor_id" is given.
                activityInfo.rewardAmount = map.getInt("sponsor_id", AppConstants.KKServiceID.CAMPAIGN.getId());
                showBarEntrance = map.getBoolean("show_bar_entrance", true);
                if (!showBarEntrance) {
                    if (mGameBarEntrance != null) {
                        mGameBarEntrance.setVisibility(View.GONE);
                    }
                }
                boolean hideLike = map.getBoolean("hide_like_button", false);
                if (hideLike) {
                    ViewGroup bottomLayout = (ViewGroup) findView(R.id.layout_comment_and_like);
                    bottomLayout.findViewById(R.id.layout_like).setVisibility(View.GONE);
                    bottomLayout.findViewById(R.id.view_divider).setVisibility(View.GONE);
                }
                String webUrl = map.getString("webview_request_url"); // 自定义的 URL
                // A custom URL resets the top button to share and marks the page as a web page
                // before reloadData triggers fillWebContent.
                if (webUrl != null) {
                    this.webUrl = webUrl;
                    updateTopButton(null);
                    isWebPage = true;
                }
                String pageTitle = map.getString("title");
                if (pageTitle != null) {
                    setTitleText((CharSequence)pageTitle);
                    this.pageTitle = pageTitle;
                }
                commentType = map.getInt("comment_type", 0);
                reloadData();
            } else if (args instanceof Pair) {
                Pair<Long, Integer> pair = (Pair<Long, Integer>) args;
                activityInfo.id = pair.first;
                activityInfo.rewardAmount = pair.second;
                reloadData();
            }
        } else {
            Logger.warn("Argument not found at OperateActivityDetailPage!");
        }
        WebAppManager.getInstance(context).resume();
    }

    /**
     * Starting a refresh goes through refreshData, which does the actual loading.
     */
    final void reloadData() {
        startRefresh(null);
        showLoading(true);
    }

    /**
     * Results for any topic other than the shown one are ignored. Owner or admin bits grant manage
     * rights and the sponsor bit grants sponsor rights; either builds a menu and makes comments
     * manageable. With neither, topMenu stays null and the button falls back to share.
     */
    public void applyPrivilege(long topicId, boolean cheerPermit, boolean commentPermit,
                               long userPrivilege, int topicActive) {
        if (topicId == activityInfo.id) {
            BarTopMenu topMenu = null;
            boolean canManage = GlobalPrivilege.hasPrivilege(userPrivilege, GlobalPrivilege.BAR_OWNER) ||
                    GlobalPrivilege.hasPrivilege(userPrivilege, GlobalPrivilege.BAR_ADMIN);
            boolean canDelegate = GlobalPrivilege.hasPrivilege(userPrivilege, GlobalPrivilege.BAR_TOPIC_SPONSOR);
            if (canManage || canDelegate) {
                topMenu = new BarTopMenu();
                topMenu.canManage = canManage;
                topMenu.canSponsor = canDelegate;
                topMenu.showMenu = true;
                topMenu.cheerPermit = cheerPermit;
                topMenu.commentPermit = commentPermit;
                // A negative topicActive leaves the menu's activeLevel unchanged.
                if (topicActive >= 0) {
                    // 如果有新的活跃度，需要更新
                    topMenu.activeLevel = topicActive;
                }

                commentAdapter.setManageable(true);
                commentAdapter.notifyDataSetChanged();
            }
            updateTopButton(topMenu);
        }
    }

    /**
     * Comments are manageable only when rewardAmount equals the current user's id.
     */
    private void updateCommentPermission() {
        UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
        boolean canComment = activityInfo.rewardAmount == userInfo.userId;
        commentAdapter.setManageable(canComment);
    }

    /**
     * Without a custom URL the page URL is built from the ids, e.g. id 42 and sender 7 give the
     * query "aid=42&suid=7"; with one, "id=42" is appended to it.
     */
    private void fillWebContent(long activityId, int senderId) {
        if (webView == null) {
            Logger.warn("WebView not found at fillInfoContent(OperateActivityInfo)");
        } else {
            String url;
            if (webUrl == null) {
                url = AppUtils.buildWebUrl(context, "web/activity/get",
                        String.format("aid=%1$d&suid=%2$d", activityId, senderId));
            } else {
                url = AppUtils.appendQuery(webUrl, "id=" + activityId);
            }
            // The view is made invisible while the page loads, keeping its layout slot.
            webView.setVisibility(View.INVISIBLE);
            // A web view with no width yet has not been laid out, so loading is deferred to a
            // global layout listener that receives the URL.
            if (webView.getWidth() > 0){
                Logger.warn("fillWebViewContent: now, width=" + webView.getWidth());
                Logger.warn("fillWebViewContent: now, url=" + url);
                webView.loadUrl(url);
            }else {
                Logger.warn("fillWebViewContent: delay, width=" + webView.getWidth());
                webView.getViewTreeObserver().addOnGlobalLayoutListener(new WebViewLayoutListener(this, url));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open popup first, then an open reply bar, and only then falls through to
        // the default; true means the press was consumed.
        boolean loading;
        if (getPopupManager().getCurrentPopup() != null) {
            getPopupManager().dismissPopup();
            loading = true;
        } else if (hideReplyBar()) {
            loading = true;
        } else {
            loading = super.onBackPressed();
        }
        return loading;
    }

    /**
     * Returns true and resets everything when a reply target is set or the send bar is open: the
     * target id, the draft, hint and text, the keyboard, and the bar swap back to comment/like.
     */
    final boolean hideReplyBar(){
        if (replyCommentId > 0 || sendMsgBar.getVisibility() == View.VISIBLE) {
            replyCommentId = 0;
            replyDraft.clear();
            chatEditText.setHint(R.string.chat_input_hint);
            chatEditText.getText().clear();
            KeyboardUtils.hideSoftInput(context, chatEditText.getWindowToken());
            commentAndLikeLayout.setVisibility(View.VISIBLE);
            sendMsgBar.setVisibility(View.GONE);
            return true;
        }return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_like:
                // 点赞
                activityInfo.finished = !activityInfo.finished;
                activityInfo.position += activityInfo.finished ? 1 : -1;
                likeText.setText(String.valueOf(activityInfo.position)); // 点赞数
                likeText.setCompoundDrawablesWithIntrinsicBounds(activityInfo.finished ? R.drawable.btn_tool_liked : R.drawable.btn_tool_like, 0, 0, 0);

                // 请求
                TopicLikeHelper.setLiked(activityInfo.id, activityInfo.rewardAmount, 0, activityInfo.finished);
                break;
            case R.id.btn_send_chat_message:
                sendComment();
                break;
            case R.id.tv_post_error:
                // The failure notice hides itself and opens the outbox, where showCommentError
                // stored the failed comment.
                view.setVisibility(View.GONE);
                new OutboxPage(context).open(null, true);
                break;
            case R.id.btn_share:
                onShareClick();
                break;
            case R.id.btn_entrance:
                new GameZonePage(context, activityInfo.joinEndTime).open(null, true);
                // A usage event is logged with the joinEndTime value between backtick separators.
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("topic_enter_game_zone`" + activityInfo.joinEndTime + "``");
                break;
            case R.id.layout_comment:
                showCommentDialog(view);
                break;
            case R.id.iv_emotion:
                showEmotionPopup();
                break;
        }
    }

    /**
     * postComment runs before hideReplyBar, since it still needs replyCommentId and the draft that
     * hideReplyBar clears.
     */
    private void sendComment() {
        String message = chatInput.getInputText();
        if (message.length() == 0) {
            Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            postComment(message);
            if (emotionPopup != null) emotionPopup.dismiss();
            hideReplyBar();
        }
    }

    /**
     * The popup is created once and reused; it writes into chatEditText and reports sends to
     * onSend through this page.
     */
    private void showEmotionPopup() {
        if (emotionPopup == null) {
            emotionPopup = new EmotionPopup(context, this);
            emotionPopup.bindEditText(chatEditText);
            emotionPopup.setSendButtonVisible(true);
            emotionPopup.setCallback(this);

        }
        emotionPopup.show();
    }

    @Override
    public PageAdapter createPageAdapter(int id) {
        return null;
    }

    @Override
    public void onSend(String text) {
        postComment(text);
    }

    /**
     * Only a reply is sent: the optimistic ReplyComment comes from the draft and goes to
     * ReplySubmitCallback along with the request.
     */
    private void postComment(String message) {
        if (replyCommentId != 0) {
            ReplyComment comment = replyDraft.createReply(message);
            CommentDataHelper.Comment newComment = new CommentDataHelper.Comment();
            newComment.createTime = System.currentTimeMillis();
            newComment.content = message;
            newComment.topicId = activityInfo.id;
            newComment.sponsorId = activityInfo.rewardAmount;
            newComment.bizType = 0;
            newComment.replyId = replyCommentId;

            CommentDataHelper.getInstance().submitComment(newComment, new ReplySubmitCallback(this, comment));
        }
    }

    /**
     * The new reply goes first and the list is capped at 3 entries: 3 existing replies plus 1 new
     * make 4, so the last one is removed.
     */
    private void addCommentToAdapter(ReplyComment comment) {
        CommentItem commentItem = commentAdapter.getComment(commentPosition);
        if (commentItem.replies == null) {
            commentItem.replies = new ArrayList<ReplyComment>();
        }
        commentItem.replies.add(0, comment);
        int size = commentItem.replies.size();
        int maxCount = 3;
        if (size > maxCount) {
            commentItem.replies.remove(size - 1);
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * The failed comment is saved to the outbox under 1 and the failure notice is shown; clicking
     * it opens the outbox.
     */
    private void showCommentError(CommentDataHelper.Comment errorComment) {
        OutboxStore dataSaver = new OutboxStore();
        dataSaver.save(1, errorComment);

        mTvPostError.setVisibility(View.VISIBLE);
    }

    /**
     * Input from this dialog is handled by CommentInputHandler, apart from the inline reply bar.
     */
    private void showCommentDialog(View v) {
        new InputDialogPage(context).setTitleText("发表评论").setOnInputListener(new CommentInputHandler(this)).open(null, true);
    }

    /**
     * Web pages share at once, using loaded shareInfo or a default title, text and the custom URL;
     * other topics show a loading indicator and fetch share data in ShareInfoTask on TaskRunner.
     */
    public void onShareClick() {
        if (isWebPage) {
            if (shareInfo == null) {
                String title = pageTitle == null ? "赛事分享" : pageTitle;
                openShareDialog(title, "赛事正在对战中，前往查看对战详细", webUrl == null ? "" : webUrl, activityInfo.id);
            } else {
                openShareDialog(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), activityInfo.id);
            }
        } else {
            AppUtils.showLoading(context, "");
            TaskRunner.execute(new ShareInfoTask(this));
        }
    }

    /**
     * External sharing is disabled and the topic id goes under "play_id".
     */
    public void openShareDialog(String title, String abstr, String url, long tag) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", abstr);
        args.putString("url", url);
        args.putInt("biz_type", 23);
        args.putLong("play_id", tag);
        args.putBoolean("support_external_share", false);
        new ShareDialogPage(context).open(args, true);
    }

    /**
     * A JSONException while building the extra data is only logged, and sharing goes on with
     * whatever was added. Without shareInfo the web view's current URL is passed and, when url is
     * empty, staffName is passed in the last slot; with shareInfo its own URL and image are used.
     */
    private void shareActivity(String title, String abstr, String url, String staffName) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("biz_id", activityInfo.id);
            extra.put("act_author_id", activityInfo.rewardAmount);
        } catch (JSONException e) {
            Logger.warn("JSONException: " + e.getMessage());
        }
        String extraUrl = String.format("share_msg`activities`%d`", activityInfo.id);
        if (shareInfo == null)
            AppUtils.share(context, this, context.getString(R.string.opactivity_share_title), 9,
                    extra, title, abstr, url, extraUrl, webView.getUrl(), TextUtils.isEmpty(url) ? staffName : "");
        else
            AppUtils.share(context, this, context.getString(R.string.opactivity_share_title), 9,
                    extra, shareInfo.getTitle(), shareInfo.getContent(), url, extraUrl, shareInfo.getShareUrl(), TextUtils.isEmpty(url) ? shareInfo.getImgUrl() : "");
    }


    // activity life
    @Override
    public void onNewArgs(Object args) {
        super.onNewArgs(args);
        // The shared web app manager is resumed on new args and when shown, and paused on pause,
        // hide and destroy.
        WebAppManager.getInstance(context).resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        WebAppManager.getInstance(context).pause();
    }

    @Override
    public void onShow() {
        super.onShow();
        WebAppManager.getInstance(context).resume();
    }

    @Override
    public void onHide() {
        super.onHide();
        WebAppManager.getInstance(context).pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is removed from its container and its long-click listener cleared before
        // destroy, so neither holds it after the page is gone; the list adapter is detached too.
        webContainer.removeAllViews();
        webContainer = null;
        webView.setOnLongClickListener(null);
        webView.destroy();
        webView = null;
        getListView().setAdapter(null);
        WebAppManager.getInstance(context).pause();
    }


    // Bar info
    BarInfo barInfo;

    /**
     * The bar info is also handed to the menu helper; returns this so it can be chained after
     * construction.
     */
    public BarTopicDetailPage setBarInfo(BarInfo barInfo) {
        this.barInfo = barInfo;
        this.topMenuHelper.setBarInfo(barInfo);
        return this;
    }
}
