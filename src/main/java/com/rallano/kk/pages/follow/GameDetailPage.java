/*
 * Displays one game's bar and its paged topic list. setData takes a game id, and requestDetail
 * opens a blocking dialog while FollowRequests loads the bar detail. On success, BarDetailCallback
 * calls onDetailLoaded, which stores barId, builds the list with its header, binds the counters
 * and starts a pull-to-refresh. Topics then load through requestTopics, where pageIndex picks
 * between a first page and a load-more call keyed by the last item's expireTime. A follow toggle
 * goes through FollowOptionPage or a confirmation dialog to sendFollowRequest, and FollowCallback
 * then applies the change locally and posts an event.
 */
package com.rallano.kk.pages.follow;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.common.ui.VerticalOnlyListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.account.info.AccountInfoPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.drafts.DraftBoxPage;
import com.rallano.kk.pages.giftlist.GiftTabPage;
import com.rallano.kk.pages.guild.RecommendGuildListPage;
import com.rallano.kk.pages.main.game.FollowGameStore;
import com.rallano.kk.pages.main.game.FollowOptionPage;
import com.rallano.kk.pages.personal.GameUserListPage;
import com.rallano.kk.pages.topic.model.ContentInfo;
import com.rallano.kk.pages.topic.model.TopicItem;
import com.rallano.kk.pages.comment.TopicService;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page is its own click listener; onClick dispatches on view id for both the title-bar views
 * and the header views. It is also the EventBus listener for comment and like events.
 */
@LayoutId(R.layout.page_game_detail)
public class GameDetailPage extends AnimatedPage implements View.OnClickListener, EventListener {
    @BindView(value = R.id.btn_comm_back, listener = View.OnClickListener.class)
    TextView mTvCommBack;
    @BindView(value = R.id.tv_comm_title)
    TextView mTvPageTitle;
    @BindView(value = R.id.btn_comm_right, listener = View.OnClickListener.class)
    TextView mTvCommRight;
    @BindView(value = R.id.list_view_container)
    VerticalOnlyListViewContainer mListViewContainer;
    @BindView(value = R.id.btn_refresh, listener = View.OnClickListener.class)
    Button mBtnRefresh;
    @BindView(value = R.id.tv_post_error, listener = View.OnClickListener.class)
    View mTvPostError;
    @BindView(value = R.id.layout_user_guide)
    ViewGroup mUserGuideView;

    /**
     * These header fields are not annotation-bound; bindHeaderViews fills them from a header
     * inflated in setupList, so they stay null until onDetailLoaded runs.
     */
    ImageView logoView;
    Button followButton;
    TextView ownerLabelText;
    View ownerRequestView;
    TextView followerText;
    TextView giftText;
    TextView guildText;
    TextView playerText;

    ViewGroup emptyLayout;

    /**
     * topicList is the same list object the adapter displays. Both are created in setupList, so
     * any code that uses them must run after the detail has loaded.
     */
    TopicAdapter adapter;
    List topicList;

    /**
     * hasMoreTopics is set by requestTopics and read by RefreshListener to decide whether to
     * scroll past the header.
     */
    boolean hasMoreTopics = false;
    /**
     * While refreshing is true, showRefreshButton and hideRefreshButton do nothing.
     */
    boolean refreshing = false;
    /**
     * pendingRefresh is consumed once by onShow, which scrolls to the top and refreshes.
     */
    boolean pendingRefresh = false;

    /**
     * Holds the detail JSON. applyFollowChange writes the new total_follow_count back into it, so
     * the next follow toggle counts from the updated value.
     */
    private JSONObject barInfo;
    int gameId;
    /**
     * Comes from the detail's bar_id through optInt, so it is 0 until the detail loads or when the
     * key is absent.
     */
    int barId;
    /**
     * pageIndex is 1-based; each page requests pageSize (10) topics.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Changed only by updateFollowButton, so it always matches the label shown on the follow
     * button.
     */
    private boolean followed;

    // 圆点旋转
    Animation refreshAnimation;
    // 刷新按钮出现的动画
    Animation jumpInAnimation;
    // 刷新按钮消失的动画
    Animation jumpOutAnimation;

    public GameDetailPage(PageActivity activity) {
        super(activity);

        mTvCommRight.setText("发话题");
        mTvCommRight.setVisibility(View.VISIBLE);
        // Stays disabled until onDetailLoaded enables it, because openPostTopic needs the barId
        // that the detail supplies.
        mTvCommRight.setEnabled(false);
        refreshAnimation = AnimationUtils.loadAnimation(activity, R.anim.bar_refresh);
        jumpInAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_jump_in);
        jumpOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_out);

        // Both registrations are matched by unregister calls in onDestroy.
        EventBus.getInstance().register(EventType.MESSAGE_TOPIC_POST_A_COMMENT, this);
        EventBus.getInstance().register(EventType.MESSAGE_TOPIC_POST_A_LIKE, this);
    }

    @Override
    public void onEvent(Event event) {
        if (event.type == EventType.MESSAGE_TOPIC_POST_A_COMMENT) {
            if (event.data instanceof Pair) {
                Pair data = (Pair) event.data;
                // A comment event carries a Pair of (bar id, ContentInfo). Only comments for this
                // page's barId are added, keyed by their timestamp.
                if ((Integer) data.first == barId) {
                    ContentInfo info = (ContentInfo) data.second;
                    adapter.addComment(info.timestamp, info);
                }
            }
        } else if (event.type == EventType.MESSAGE_TOPIC_POST_A_LIKE) {
            // A like event carries a Pair of (Long, Boolean) and is applied with no bar check; the
            // adapter decides which row it matches.
            if (event.data instanceof Pair) {
                Pair data = (Pair) event.data;
                boolean isLiked = (Boolean) data.second;
                adapter.updateLiked((Long) data.first, isLiked);
            }
        }
    }

    @Override
    public void setData(Object data) {
        if (data != null) {
            // Non-null data must be an Integer game id, or the cast throws. The null branch toasts
            // and hides the page instead of loading.
            gameId = (Integer) data;
            requestDetail(gameId);
        } else {
            Toast.makeText(activity, "游戏不存在", Toast.LENGTH_SHORT).show();
            hideDelayed(true);
        }

        // This call runs on both branches, using whatever gameId holds at that point.
        FollowGameStore.getInstance().markFollowed(gameId);
    }

    @Override
    public void onShow(Object data) {
        // The flag is cleared before refreshing, so one request to refresh triggers exactly one
        // scroll-to-top and refresh.
        if (pendingRefresh) {
            pendingRefresh = false;
            mListViewContainer.getOverScrollListView().smoothScrollToPosition(0);
            mListViewContainer.startRefresh(false);
        }
        super.onShow(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is detached before the listeners are unregistered.
        mListViewContainer.getOverScrollListView().setAdapter(null);
        EventBus.getInstance().unregister(EventType.MESSAGE_TOPIC_POST_A_COMMENT, this);
        EventBus.getInstance().unregister(EventType.MESSAGE_TOPIC_POST_A_LIKE, this);
    }

    void requestDetail(int gameId) {
        // The dialog's SimpleCallback hides the whole page through RefreshCallback.
        // BarDetailCallback closes the dialog when the response arrives.
        AppUtils.openDialog(activity, null, new RefreshCallback(this));
        FollowRequests.loadGuildState(gameId, new BarDetailCallback(this, gameId));
    }

    /**
     * Order matters here. barId must be set before startRefresh, because RefreshListener reloads
     * topics with page.barId. setupList must run before bindBarInfo, because bindBarInfo writes
     * into the header views that setupList binds.
     */
    void onDetailLoaded(JSONObject info) {
        barInfo = info;
        barId = info.optInt("bar_id");
        mTvCommRight.setEnabled(true);
        setupList();
        bindBarInfo();
        mListViewContainer.startRefresh(true);
    }

    private void setupList() {
        mListViewContainer.showPullToRefreshHeader();
        mListViewContainer.setOnRefreshListener(new RefreshListener(this));
        // The header is inflated with a null parent and added as a list header, so it scrolls with
        // the topics.
        View header = LayoutInflater.from(activity).inflate(R.layout.page_game_detail_header, null);
        bindHeaderViews(header);

        OverScrollListView ov = mListViewContainer.getOverScrollListView();
        ov.addHeaderView(header);
        ov.setOnScrollListener(new FollowRefreshListener(this));

        mListViewContainer.showPullToLoadMoreFooter();
        mListViewContainer.setOnLoadMoreListener(new FollowLoadMoreListener(this));

        // The list starts with capacity pageSize and grows as more pages are appended.
        topicList = new ArrayList(pageSize);
        adapter = new TopicAdapter(activity, topicList);
        ov.setAdapter(adapter);
        ov.setOnItemClickListener(new FollowItemClickListener(this));
    }

    /**
     * Sums the heights of the first getHeaderViewsCount visible children. Those children are the
     * headers only when the list sits at its top. For example, a single 400 px header gives
     * smoothScrollBy(400, 300), a 300 ms scroll. A header with no height yet yields 0, and nothing
     * scrolls.
     */
    final void scrollPastHeader() {
        int headerHeight = 0;

        ListView ov = mListViewContainer.getOverScrollListView();

        int count = ov.getHeaderViewsCount();

        for (int i = 0; i < count; i++) {
            View header = ov.getChildAt(i);
            headerHeight += header.getHeight();
        }

        if (headerHeight > 0) {
            mListViewContainer.getOverScrollListView().smoothScrollBy(headerHeight, 300);
        }
    }

    /**
     * Created lazily and shared by both the jump-in and the jump-out animation.
     */
    Animation.AnimationListener animationListener;
    
    /**
     * Plays only when the button is not already visible and no refresh is running. This method
     * itself leaves the button's visibility unchanged.
     */
    final void showRefreshButton() {
        if (mBtnRefresh.getVisibility() != View.VISIBLE && ! refreshing) {
            if (animationListener == null) {
                animationListener = new RefreshAnimationListener(this);
            }
            jumpInAnimation.setAnimationListener(animationListener);
            mBtnRefresh.startAnimation(jumpInAnimation);
        }
    }

    final void hideRefreshButton() {
        if (mBtnRefresh.getVisibility() != View.GONE && ! refreshing) {
            if (animationListener == null) {
                animationListener = new RefreshAnimationListener(this);
            }
            jumpOutAnimation.setAnimationListener(animationListener);
            mBtnRefresh.startAnimation(jumpOutAnimation);
        }
    }

    private void bindHeaderViews(View header) {
        logoView = (ImageView) header.findViewById(R.id.iv_game_logo);
        logoView.setOnClickListener(this);
        ownerLabelText = (TextView) header.findViewById(R.id.tv_bar_owner_label);
        ownerRequestView = header.findViewById(R.id.tv_bar_owner_request);
        ownerRequestView.setOnClickListener(this);
        followerText = (TextView) header.findViewById(R.id.tv_bar_follower);
        followButton = (Button) header.findViewById(R.id.iv_follow);
        followButton.setOnClickListener(this);
        giftText = (TextView) header.findViewById(R.id.tv_bar_gift);
        giftText.setOnClickListener(this);
        guildText = (TextView) header.findViewById(R.id.tv_bar_guild);
        guildText.setOnClickListener(this);
        playerText = (TextView) header.findViewById(R.id.tv_game_player);
        playerText.setOnClickListener(this);

        emptyLayout = (ViewGroup) header.findViewById(R.id.layout_empty_view);
        emptyLayout.findViewById(R.id.btn_post_topic).setOnClickListener(this);
    }

    /**
     * optString and optInt fall back to empty or 0 for missing keys, so absent fields show blanks
     * or zero counts rather than throwing.
     */
    private void bindBarInfo() {
        ImageCacheManager.getCache().displayImage(logoView, barInfo.optString("logo_url"),
                R.drawable.game_default_avatar);
        mTvPageTitle.setText(barInfo.optString("game_name"));

        String ownerName = barInfo.optString("bar_owner_name");
        int ownerId = barInfo.optInt("bar_owner_id");
        // The owner label is set, and the request link hidden, only when bar_owner_id is positive;
        // otherwise both keep their layout defaults.
        if (ownerName != null && ownerId > 0) {
            String labelText = activity.getString(R.string.label_bar_owner) + ":" + ownerName;
            ownerLabelText.setText(labelText);
            ownerRequestView.setVisibility(View.GONE);
        }
        
        updateFollowerCount(barInfo.optInt("total_follow_count"));
        // Any positive followed value counts as followed.
        updateFollowButton(barInfo.optInt("followed") > 0);
        bindCounters();
    }

    /**
     * Negative counts are clamped to 0. The formatted bar_follower text must contain a space,
     * because the label color runs from the first space to the end of the text. For example, in
     * "Followers 12" the span would cover " 12".
     */
    private void updateFollowerCount(int count) {
        if (count <= 0) {
            count = 0;
        }
        
        String str = activity.getString(R.string.bar_follower, count);
        int start = str.indexOf(" ");
        int length = str.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
                R.color.bar_follow_info_label)), start, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        followerText.setText(builder);
    }

    private void bindCounters() {
        int gifeCount = barInfo.optInt("gift_pack_count");
        giftText.setText(buildCountText(R.string.bar_gift_count_label, gifeCount));
        int guildCount = barInfo.optInt("settled_guild_count");
        guildText.setText(buildCountText(R.string.bar_guild_count_label, guildCount));
        int playerCount = barInfo.optInt("total_player_count");
        playerText.setText(buildCountText(R.string.bar_player_count_label, playerCount));
    }

    /**
     * Formats the label resource with count, then grays and shrinks to 90% everything from the
     * first newline to the end. This requires the resource text to contain a newline.
     */
    private Spannable buildCountText(int resId, int count) {
        ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_99));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String str = activity.getString(resId, count);
        builder.append(str);

        int start = str.indexOf("\n");
        builder.setSpan(span, start, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(sizeSpan, start, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * This is the single place that updates followed, the button text, the background and the text
     * color together.
     */
    private void updateFollowButton(boolean followed) {
        this.followed = followed;

        if (followed) {
            followButton.setText("取消关注");
            followButton.setBackgroundResource(R.drawable.btn_1_selector);
            followButton.setTextColor(activity.getResources().getColor(R.color.color_33));
        } else {
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.btn_5_selector);
            followButton.setTextColor(activity.getResources().getColor(R.color.color_ff));
        }
    }

    /**
     * index 1 is a fresh load: the second argument is true and the cursor is 0. A larger index is
     * a load-more that uses the last item's expireTime as the cursor; reload is true only for
     * those later pages. currentSize is the running total the callback is given, for example index
     * 3 gives 30. hasMoreTopics becomes false when the list is empty, and otherwise takes
     * preserved, which is true for a reload and false for a load-more.
     */
    private void requestTopics(int gameId, int index, boolean preserved) {
        boolean reload = index > 1;
        int currentSize = index * pageSize;
        hasMoreTopics = topicList.isEmpty() ? false : preserved;
        long timestamp = reload ? lastTopicId() : 0;
        TopicService.getInstance().loadTopicList(gameId, reload ? false : true, pageSize, timestamp,
                new FollowListCallback(this, preserved, reload, currentSize));
    }

    /**
     * Returns the last item's expireTime, or 0 when the list is missing or empty.
     */
    private long lastTopicId() {
        if (topicList != null && !topicList.isEmpty())
            return ((TopicItem) topicList.get(topicList.size() - 1)).expireTime;
        return 0L;
    }

    /**
     * Resets paging so the next request starts from page 1.
     */
    void reloadTopics(final int gameId) {
        pageIndex = 1;
        requestTopics(gameId, pageIndex, true);
    }

    /**
     * Advances the page before the request, so the first load-more asks for page 2.
     */
    final void loadMoreTopics(final int gameId) {
        pageIndex++;
        requestTopics(gameId, pageIndex, false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_comm_back:
            // Any open dialog is closed before the page animates away.
            AppUtils.closeDialog(activity);
            hideAnimated(true);
            break;
        case R.id.btn_comm_right:
            openPostTopic();
            break;
        case R.id.btn_post_topic:
            openPostTopic();
            break;
        case R.id.tv_post_error:
            // The error banner hides itself before the draft box opens.
            v.setVisibility(View.GONE);
            new DraftBoxPage(activity).showWithData(null, true);
            break;
        case R.id.btn_refresh:
            // Scrolls to the top first, so the pull-to-refresh header is in view when the refresh
            // starts.
            mListViewContainer.getOverScrollListView().smoothScrollToPosition(0);
            mListViewContainer.startRefresh(false);
            break;
        case R.id.iv_game_logo:
            new AccountInfoPage(activity, gameId, true).showWithData(null, true);
            break;
        case R.id.iv_follow:
            onFollowClicked();
            break;
        case R.id.tv_bar_owner_request:
            // barId becomes GameBarAdminApplyPage's targetId through its setData.
            activity.showPage(GameBarAdminApplyPage.class, true, barId);
            break;
        case R.id.tv_bar_gift:
            // These handlers read barInfo. The header views that trigger them exist only after the
            // detail has loaded, so barInfo is set by then.
            new GiftTabPage(activity, gameId, barInfo.optString("game_name"))
                    .showWithData(null, true);
            break;
        case R.id.tv_bar_guild:
            new RecommendGuildListPage(activity).showWithData(new Object[] {
                    gameId, barInfo.optString("game_name") }, true);
            break;
        case R.id.tv_game_player:
            new GameUserListPage(activity).showWithData(gameId, true);
            break;
        default:
            break;
        }

    }

    private void openPostTopic() {
        // FollowScrollCallback receives the result of the post-topic action dialog for this barId.
        TopicService.getInstance().showActionDialog(activity, barId, new FollowScrollCallback(this));
    }

    private void onFollowClicked() {
        // The current followed state picks the path: follow through an options page, or unfollow
        // through a confirmation dialog.
        if (!followed) {
            followBar();
        } else {
            confirmUnfollow();
        }
    }

    private void followBar() {
        FollowOptionPage dialog = new FollowOptionPage(activity);
        dialog.setCallback(new FollowFlagsCallback(this));
        dialog.showWithData(null, false);
    }

    private void confirmUnfollow() {
        // UnfollowCallback sends the request only on confirm; cancel leaves everything unchanged.
        final QuestionAlertDialog dialog = new QuestionAlertDialog(activity, new UnfollowCallback(
                this));
        dialog.showWithButtons(activity.getResources().getString(R.string.cancel_following),
                "取消关注", "取消");
    }

    final void sendFollowRequest(boolean receiveNotice, boolean allowPost, boolean allowReply,
            boolean allowDMLink) {
        // Asks for the opposite of the current state. The four flags come from FollowOptionPage
        // when following, and are all false when unfollowing.
        FollowRequests.followGame(activity, gameId, !followed, receiveNotice, allowPost,
                allowReply, allowDMLink, new FollowCallback(this));
    }

    final void applyFollowChange() {
        // The button is flipped first, so followed already holds the new state when the count is
        // adjusted. For example, a count of 5 with a new follow becomes 6, and an unfollow from 6
        // becomes 5.
        updateFollowButton(!followed);
        int followCount = barInfo.optInt("total_follow_count");

        if (followed) {
            followCount++;
        } else {
            followCount--;
        }
        
        try {
            // Writing the count back into barInfo keeps repeated toggles consistent with the
            // displayed number.
            barInfo.put("total_follow_count", followCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        updateFollowerCount(followCount);
    }

    final void postDeleteMessage(int gameId) {
        EventBus.getInstance().post(EventType.DELETE_RECENT_MESSAGE,
                KeyPair.of(4, gameId));
    }

    final void reloadAfterLogin(int targetId) {
        // The retry dialog appears only when this page is on top; otherwise the failure is dropped
        // and the page stays without detail.
        if (activity.getPageManager().getCurrentPage() == this) {
            AppUtils.openDialogWithListener(activity, null, new RetryCallback(this, targetId));
        }
    }
    
    /**
     * The preference flag is saved before the guide is shown, so it appears at most once even if
     * the user never taps it.
     */
    final void showFollowGuide() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean hasShownGuide = pref.getBoolean("pref_key_game_bar_has_show_follow_guide", false);
        if (! hasShownGuide) {
            pref.edit().putBoolean("pref_key_game_bar_has_show_follow_guide", true).commit();
            ImageView guideView = new ImageView(activity);
            guideView.setBackgroundResource(R.drawable.bg_game_bar_follow_guide);
            // The guide stays invisible until GuideLayoutRunnable, posted to run after layout, has
            // positioned it under the list container's top.
            guideView.setVisibility(View.INVISIBLE);
            
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            mUserGuideView.addView(guideView, layoutParams);
            mUserGuideView.setVisibility(View.VISIBLE);
            mUserGuideView.post(new GuideLayoutRunnable(this, layoutParams, guideView));
            mUserGuideView.setOnClickListener(new GuideDismissListener(this));
        }
    }
}
