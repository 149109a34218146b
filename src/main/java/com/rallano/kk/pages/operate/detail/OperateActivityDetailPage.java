/*
 * Shows the detail of an operated activity: a WebView header with the activity content, comment
 * count and status headers, a pageable comment list, and a bottom bar for commenting, liking and
 * replying. onEnter fills topicInfo's id and sponsorId, which every later request reads, then
 * triggers a refresh. onDataLoaded clears the readiness flags and starts the web load, the topic
 * detail load and the first comment page. onResult records the comment outcome, and
 * updateLoadState settles the final view only after every awaited part has arrived. Reply posting
 * reads replyTargetId and replyDraft, and hideReplyInput resets both along with the input bar.
 */
package com.rallano.kk.pages.operate.detail;

import android.os.Bundle;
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
import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.webapp.CookieSessionManager;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageLifecycle;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ExtraMenuId;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.GestureWebView;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.ui.TouchForwardListView;
import com.rallano.kk.lib.util.NewlineTextWatcher;
import com.rallano.kk.pages.common.BottomOverScrollListPage;
import com.rallano.kk.pages.common.EditTextInputManager;
import com.rallano.kk.pages.common.InputCallback;
import com.rallano.kk.pages.common.PostPage;
import com.rallano.kk.pages.drafts.DraftBoxPage;
import com.rallano.kk.pages.drafts.DraftManager;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.pages.thread.PostListAdapter;
import com.rallano.kk.pages.comment.CommentRequest;
import com.rallano.kk.pages.comment.CommentService;
import com.rallano.kk.pages.comment.LikeUtil;
import com.rallano.kk.pages.comment.TopicActionListener;
import com.rallano.kk.pages.comment.TopicFlags;
import com.rallano.kk.pages.comment.TopicMenuPresenter;
import com.rallano.kk.pages.comment.TopicService;
import com.rallano.kk.pages.topic.model.CommentReply;
import com.rallano.kk.pages.topic.model.TopicInfo;
import com.rallano.kk.pages.topic.comment.CommentBinder;
import com.rallano.kk.pages.topic.comment.ReplyDraft;
import com.rallano.kk.pages.personal.GlobalPrivilege;
import com.rallano.kk.pages.share.SharePage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ExtraMenuId(id = R.id.layout_ex_menu)
@LayoutId(id = R.layout.page_operate_activity_detail_list)
public class OperateActivityDetailPage extends BottomOverScrollListPage implements
		View.OnClickListener, ResultCallback2, InputCallback, PageLifecycle {

	/**
	 * Field initializers have already run here, so topicInfo is non-null when passed to the
	 * presenter. barType is assigned after initPage, so nothing called from it may read
	 * barType.
	 */
	public OperateActivityDetailPage(PageActivity pageContext, BarType type) {
		super(pageContext);
		initPage();
		barType = type;
		actionHandler = new TopicMenuPresenter(context, this, topicInfo);
	}

	public OperateActivityDetailPage(PageActivity pageContext) {
		this(pageContext, BarType.UNKNOWN);
	}

	@Override
	protected void onRightClick(View rightBtn) {
		// The right button acts as refresh: the keyboard is hidden first, then the pull-to-refresh
		// header is shown.
		InputVolumeUtil.hideKeyboard(context, chatInput.getWindowToken());
		showPullToRefreshHeader();
	}

	private void initPage() {
		setBackVisible(true);
		setRightVisible(false);
		setTitle(R.string.opactivity_topic_detail);
		// Order matters: initList adds webViewContainer, totalCountHeader and statusHeader to the
		// list, so initHeaders must create them before initList runs.
		initBottomBar();
		initHeaders();
		initList();
	}

	private void initHeaders() {
		webView = createWebView();
		webViewContainer = new FrameLayout(context);
		webViewContainer.addView(webView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// The WebView starts GONE; loadWebContent later switches it to INVISIBLE while a page
		// loads.
		webView.setVisibility(View.GONE);

		LayoutInflater inflater = LayoutInflater.from(context);
		// showBarEntrance still holds its initial true here, so the entrance starts hidden;
		// onEnter may set the flag to false later.
		if (showBarEntrance) {
			mGameBarEntrance.setVisibility(View.GONE);
		}
		// Both headers are inflated without a parent because addHeader wraps each one in its own
		// FrameLayout before it reaches the list.
		totalCountHeader = (ViewGroup) inflater.inflate(
				R.layout.view_activity_comment_total_count_header, null);
		totalCountText = (TextView) totalCountHeader
				.findViewById(R.id.tv_total_count);
		statusHeader = (ViewGroup) inflater.inflate(
				R.layout.view_activity_comment_status_header, null);
	}

	/**
	 * The wrapper gives the header match-parent width and wrap-content height regardless of the
	 * layout params it was inflated with.
	 */
	public void addHeader(View header) {
		FrameLayout wrapper = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		wrapper.addView(header, lp);
		getListView().addHeaderView(wrapper);
	}

	/**
	 * A count of 0 brings up the empty view; a count of 5 hides it.
	 */
	void showCommentCount(int count) {
		String countStr = context.getString(R.string.activity_comment_total_count,
				count);
		totalCountText.setText(countStr);

		updateEmptyView(count > 0);
	}

	/**
	 * The values are stored in topicInfo so that a later like toggle in onClick starts from the
	 * server's state.
	 */
	private void updateLikeState(boolean isLiked, int likeCount) {
		topicInfo.likeCount = likeCount;
		topicInfo.liked = isLiked;
		String countStr = String.valueOf(likeCount);
		likeText.setText(countStr);

		if (isLiked) {
			int drawable = isLiked ? R.drawable.btn_tool_liked
					: R.drawable.btn_tool_like;
			likeText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
		}
	}

	/**
	 * The empty-view stub is inflated at most once, and only when there is no data and
	 * statusHeader exists; after that it is only toggled. Having no data also hides any error
	 * view.
	 */
	private void updateEmptyView(boolean hasData) {
		if (!hasData) {
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
		}

		if (!hasData && statusHeader != null && emptyView == null) {
			emptyView = ((ViewStub) statusHeader
					.findViewById(R.id.vs_comment_empty_view)).inflate();
		}

		if (emptyView != null) {
			if (hasData) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Long clicks go to LongClickConsumer and page events to PageWebViewClient. The vertical
	 * scrollbar is disabled.
	 */
	private WebView createWebView() {
		GestureWebView webView = new GestureWebView(context);
		webView.setPageContext(context);
		webView.setOnLongClickListener(new LongClickConsumer(this));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setFadingEdgeLength(0);
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setBackgroundColor(context.getResources().getColor(
				R.color.background));
		webView.setDownloadEnable(true);
		return webView;
	}

	/**
	 * The send bar starts hidden. The comment, like, emotion and send views all use this page as
	 * their click listener, and onClick routes by view id.
	 */
	private void initBottomBar() {
		bottomLayout = findViewById(R.id.layout_bottom);
		commentAndLikeLayout = (bottomLayout)
				.findViewById(R.id.layout_comment_and_like);
		commentText = (TextView) bottomLayout.findViewById(R.id.tv_comment);
		bottomLayout.findViewById(R.id.layout_comment).setOnClickListener(this);

		likeText = (TextView) bottomLayout.findViewById(R.id.tv_like);
		bottomLayout.findViewById(R.id.layout_like).setOnClickListener(this);

		sendMsgBar = bottomLayout.findViewById(R.id.rl_send_msg_bar);
		sendMsgBar.setVisibility(View.GONE);
		View switchBut = sendMsgBar
				.findViewById(R.id.iv_switch);
		switchBut.setVisibility(View.GONE);
		View sendButton = sendMsgBar
				.findViewById(R.id.btn_send_chat_message);
		sendButton.setVisibility(View.VISIBLE);
		View emotionBut = sendMsgBar
				.findViewById(R.id.iv_emotion);
		emotionBut.setOnClickListener(this);

		sendButton.setOnClickListener(this);

		chatInput = (EditText) sendMsgBar.findViewById(R.id.et_chat_message);
		// sendComment reads its input through this watcher's normalized text.
		chatInputHelper = new NewlineTextWatcher(chatInput);
	}

	/**
	 * Header order is the web container, then the count header, then the status header. The cast
	 * requires the list to be a TouchForwardListView and lets it forward touches to the
	 * GestureWebView.
	 */
	private void initList() {
		OverScrollListView listView = getListView();
		setBackVisible(true);
		setRightVisible(true);
		listView.addHeaderView(webViewContainer);
		((TouchForwardListView) listView).setTargetView((GestureWebView) webView);
		addHeader(totalCountHeader);
		addHeader(statusHeader);

		listView.setOnScrollListener(new PageScrollListener(this));

		CommentBinder binder = new CommentBinder();
		binder.setListener(new PostActionListener(this));
		commentAdapter = new PostListAdapter(context, binder);
		commentAdapter.setActionListener(new PostOperationListener(this));
		setListAdapter(commentAdapter);
	}

	void scrollToComment(int position) {
		final ListView listView = getListView();
		ScrollToPositionTask task = new ScrollToPositionTask(this, listView,
				position);
		// The scroll runs 300 ms after posting rather than immediately.
		listView.postDelayed(task, 300);
	}

	@Override
	protected void onDataLoaded(OverScrollListView listView) {
		// These four flags are reset so that updateLoadState waits for fresh results from this
		// refresh.
		commentsOk = commentsLoaded = isSponsor = infoLoaded = false;
		loadWebContent(topicInfo.id, topicInfo.sponsorId);
		loadTopicInfo();

		refreshSponsorState();
		loadComments();
		// Clearing loadingMore makes the page-1 response replace the adapter's posts instead of
		// appending to them.
		loadingMore = false;
	}

	private void loadTopicInfo() {
		ReplyResultCallback callback = new ReplyResultCallback(this);
		TopicService service = TopicService.getInstance();
		service.loadTopicDetail(topicInfo.id, topicInfo.sponsorId, callback);
	}

	final void updateGameBarEntrance() {
		if (mGameBarEntrance == null) {
			Logger.warn("GameBar entrance header not found!");
			return;
		}
		// A positive joinTime shows the entrance, titled gameName plus "吧"; onClick also passes
		// joinTime, cast to int, to GameDetailPage.
		if (topicInfo.joinTime > 0) {
			mGameBarEntrance.setVisibility(View.VISIBLE);
			((TextView) mGameBarEntrance.findViewById(R.id.title))
					.setText(topicInfo.gameName + "吧");
			ImageView iconView = (ImageView) mGameBarEntrance
					.findViewById(R.id.iv_avatar);
			ImageCacheManager.getCache().displayImage(iconView, topicInfo.iconUrl,
					R.drawable.game_default_avatar);
		} else {
			mGameBarEntrance.setVisibility(View.GONE);
		}
	}

	/**
	 * Null or non-reportable flags leave a plain "分享" button. Otherwise, for example, manageable
	 * true with barType PERSON_BAR becomes false, while UNKNOWN leaves it as is. The flags are
	 * stored as the button's tag, where onBackClick reads them back.
	 */
	private void bindActionButton(TopicFlags flags) {
		if (flags == null || !flags.reportable) {
			setRightText("分享");
			return;
		}
		if (barType != BarType.UNKNOWN) {
			flags.manageable &= (barType != BarType.PERSON_BAR);
		}
		TextView text = setRightText("");
		text.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.btn_more, 0);
		text.setTag(flags);
	}

	@Override
	protected void onBackClick(View view) {
		// A tagged view opens the presenter menu with its TopicFlags; an untagged one starts
		// sharing.
		if (view.getTag() != null) {
			TopicFlags flags = (TopicFlags) view.getTag();
			actionHandler.showMenu(view, flags);
		} else {
			onShareClick();
		}
	}

	public void loadComments() {
		CommentService service = CommentService.getInstance();
		// Resets the shared CommentService to page 1. onLoadMore relies on the same singleton's
		// page state when it calls nextPage.
		service.setPage(1).listComments(topicInfo.id, commentType, this);
	}

	@Override
	protected void onLoadMore(OverScrollListView listView) {
		// The loadingMore guard keeps a second page request from starting while one is still
		// pending.
		if (!loadingMore) {
			CommentService service = CommentService.getInstance();
			service.nextPage().listComments(topicInfo.id, commentType, this);
			loadingMore = true;
		}
	}

	/**
	 * A Pair result holds {total, liked flag (>0 means liked), like count} plus the page of
	 * comments. A page of 20 or more enables load-more. A non-Pair result disables it.
	 * error true marks a failed request.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result, int code, boolean error) {
		if (result == null || !(result instanceof Pair)) {
			setLoadMoreEnabled(false);
		} else {
			Pair<Integer[], List<TopicInfo>> pair = (Pair<Integer[], List<TopicInfo>>) result;
			// pair.first must hold at least three entries: total, liked flag and like count.
			totalCount = pair.first[0];
			showCommentCount(totalCount);
			boolean isLiked = pair.first[1] > 0;
			updateLikeState(isLiked, pair.first[2]);

			List<TopicInfo> list = pair.second;
			// loadingMore decides whether this page is appended to or replaces the adapter's
			// posts.
			if (loadingMore) {
				commentAdapter.addPosts(list);
			} else {
				commentAdapter.setPosts(list);
			}
			if (list.size() >= 20) {
				setLoadMoreEnabled(true);
			} else {
				setLoadMoreEnabled(false);
			}
		}

		// A load-more response only completes the list footer. A first-page response also records
		// comment status, with commentsOk false whenever error is true even if a Pair arrived, and
		// then re-evaluates the state.
		if (loadingMore) {
			getListView().onLoadComplete();
		} else {
			commentsLoaded = true;
			commentsOk = !error;
			updateLoadState();
		}
		loadingMore = false;
	}

	final void updateLoadState() {
		// wait for the topic info, the comments and, if shown, the bar entrance
		if (!infoLoaded
				|| !commentsLoaded
				|| (showBarEntrance && !barEntranceReady)
		) {
			return;
		}

		// sponsorBarReady only counts when showBarEntrance is true.
		boolean everythingFine = commentsOk
				&& (!showBarEntrance || sponsorBarReady);
		// Sponsor with all parts fine gives the plain page; failed comments give the inline error
		// header; anything else, such as a non-sponsor with comments ok, gives the full ERROR_VIEW
		// state.
		if (isSponsor && everythingFine) {
			updateErrorView(false);
			showMessage(LoadState.NONE, null);
		} else if (!commentsOk) {
			updateErrorView(true);
			showMessage(LoadState.NONE, null);
		} else {
			showMessage(LoadState.ERROR_VIEW, null);
		}

		// The bottom bar is shown for the sponsor and hidden for everyone else.
		if (isSponsor) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A true argument hides the empty view, inflates the error stub once (wiring tv_load_error to
	 * ReloadClickListener) and shows it; false hides the error view if it exists.
	 */
	private void updateErrorView(boolean everythingFine) {
		if (everythingFine && emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}

		if (everythingFine && statusHeader != null && errorView == null) {
			errorView = ((ViewStub) statusHeader
					.findViewById(R.id.vs_comment_error_view)).inflate();
			errorView.findViewById(R.id.tv_load_error).setOnClickListener(
					new ReloadClickListener(this));
		}

		if (errorView != null) {
			if (everythingFine) {
				errorView.setVisibility(View.VISIBLE);
			} else {
				errorView.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEnter(Object data) {
		if (data != null) {
			// Bundle keys have defaults: sponsor_id falls back to the CAMPAIGN code,
			// show_bar_entrance to true, hide_like_button to false and comment_type to 0.
			if (data instanceof Bundle) {
				Bundle args = (Bundle) data;
				topicInfo.id = args.getLong("topic_id");
				topicInfo.sponsorId = args.getInt("sponsor_id",
						SenderRole.CAMPAIGN.getCode());
				showBarEntrance = args.getBoolean("show_bar_entrance", true);
				if (!showBarEntrance && mGameBarEntrance != null) {
					mGameBarEntrance.setVisibility(View.GONE);
				}
				if (args.getBoolean("hide_like_button", false)) {
					ViewGroup layout = (ViewGroup) findViewById(R.id.layout_comment_and_like);
					layout.findViewById(R.id.layout_like).setVisibility(
							View.GONE);
					layout.findViewById(R.id.view_divider).setVisibility(
							View.GONE);
				}
				String url = args.getString("webview_request_url");
				// A supplied URL makes the right button share-only, and onShareClick then shares
				// that URL directly.
				if (url != null) {
					webViewUrl = url;
					bindActionButton(null);
					hasWebViewUrl = true;
				}
				String title = args.getString("title");
				if (title != null) {
					setTitle(title);
					pageTitle = title;
				}
				commentType = args.getInt("comment_type", 0);
				reloadData();
			} else if (data instanceof Pair) {
				Pair<Long, Integer> idsPair = (Pair<Long, Integer>) data;
				topicInfo.id = idsPair.first;
				topicInfo.sponsorId = idsPair.second;
				reloadData();
			}
		} else {
			Logger.warn("Argument not found at OperateActivityDetailPage!");
		}
		// Cookie sync starts in every case, even when no argument arrived and nothing loads.
		CookieSessionManager.getInstance(context).startCookieSync();
	}

	final void reloadData() {
		startRefresh(null);
		setRightVisible(true);
	}

	/**
	 * Updates from other topic ids are ignored. BAR_OWNER gives manageable and BAR_TOPIC_SPONSOR
	 * gives lockable; either one also turns on the adapter's admin actions. With neither, null
	 * flags reset the button to share.
	 */
	public void onOwnerStatusChanged(long tid, boolean isTop, boolean isEssence, long rights) {
		if (tid == topicInfo.id) {
			TopicFlags flags = null;
			boolean debateManager = GlobalPrivilege.hasPrivilege(rights, GlobalPrivilege.BAR_OWNER);
			boolean topicManager = GlobalPrivilege.hasPrivilege(rights, GlobalPrivilege.BAR_TOPIC_SPONSOR);
			if (debateManager || topicManager) {
				flags = new TopicFlags();
				flags.manageable = debateManager;
				flags.lockable = topicManager;
				flags.reportable = true;
				flags.top = isTop;
				flags.essence = isEssence;
				commentAdapter.setShowAdminActions(true);
				commentAdapter.notifyDataSetChanged();
			}
			bindActionButton(flags);
		}
	}

	private void refreshSponsorState() {
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		// Admin actions are shown only when the current user's id equals the topic's sponsorId.
		boolean isAuthor = topicInfo.sponsorId == user.userId;
		commentAdapter.setShowAdminActions(isAuthor);
	}

	private void loadWebContent(long id, int sponsorId) {
		if (webView == null) {
			Logger.warn("WebView not found at fillInfoContent(OperateActivityInfo)");
			return;
		}

		String url;
		// Without a supplied URL, one is built from aid and suid. A supplied URL gets "&id=" when
		// it already contains "?", and "?id=" otherwise.
		if (webViewUrl == null) {
			url = AppUtils.buildUrl(context, "web/activity/get",
					String.format("aid=%1$d&suid=%2$d", id, sponsorId));
		} else {
			url = webViewUrl + (webViewUrl.contains("?") ? "&" : "?") + "id=" + id;
		}
		webView.setVisibility(View.INVISIBLE);
		// A zero width means the view has not been laid out yet, so loading waits for a global
		// layout pass through LoadUrlOnLayoutListener.
		if (webView.getWidth() > 0) {
			Logger.warn("fillWebViewContent: now, width=" + webView.getWidth());
			Logger.warn("fillWebViewContent: now, url=" + url);
			webView.loadUrl(url);
		} else {
			// can get width after layout..
			Logger.warn("fillWebViewContent: delay, width=" + webView.getWidth());
			LoadUrlOnLayoutListener listener = new LoadUrlOnLayoutListener(
					this, url);
			webView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
		}
	}

	@Override
	public boolean onBackPressed() {
		// A page stacked above this one is popped first. Next an open reply input is closed. Only
		// when neither applies does super handle back. Every path except the last reports the
		// event as consumed.
		if (getPageManager().getCurrentPage() != this) {
			getPageManager().popPage(false, true);
		} else if (!hideReplyInput()) {
			return super.onBackPressed();
		}
		return true;
	}

	/**
	 * Returns true only if a reply target or the send bar was active; it clears the target, the
	 * draft, the hint and the text, then swaps back to the comment and like bar.
	 */
	final boolean hideReplyInput() {
		if (replyTargetId > 0 || sendMsgBar.getVisibility() == View.VISIBLE) {
			replyTargetId = 0;
			replyDraft.clear();
			chatInput.setHint(R.string.chat_input_hint);
			chatInput.getText().clear();
			InputVolumeUtil.hideKeyboard(context, chatInput.getWindowToken());
			commentAndLikeLayout.setVisibility(View.VISIBLE);
			sendMsgBar.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_emotion:
			showEmotionPanel();
			break;

		case R.id.layout_comment:
			showPostDialog(v);
			break;

		case R.id.layout_like:
			// The like toggles before the request is sent: not liked with 7 likes becomes liked
			// with 8, with the liked drawable and an immediate like call.
			topicInfo.liked = !topicInfo.liked;
			topicInfo.likeCount += topicInfo.liked ? 1 : -1;
			likeText.setText(String.valueOf(topicInfo.likeCount));
			int drawable = topicInfo.liked ? R.drawable.btn_tool_liked
					: R.drawable.btn_tool_like;
			likeText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
			LikeUtil.likeOrUnlike(topicInfo.id, topicInfo.sponsorId, 0,
					topicInfo.liked);
			break;

		case R.id.btn_entrance:
			new GameDetailPage(context).showWithData((int) topicInfo.joinTime, true);
			GongHuiApplication.getInstance().getDbHelper()
					.reportQuietly("btn_game_bar`6``");
			break;

		case R.id.btn_share:
			onShareClick();
			break;

		// The error banner hides itself on tap and opens the draft box, where showPostError saved
		// the failed request.
		case R.id.tv_post_error:
			v.setVisibility(View.GONE);
			new DraftBoxPage(context).showWithData(null, true);
			break;

		case R.id.btn_send_chat_message:
			sendComment();

			break;

		}
	}

	private void sendComment() {
		String content = chatInputHelper.getNormalizedText();
		// Text is checked after newline normalization, so input that normalizes to empty gets the
		// "请输入内容" toast.
		if (content.length() == 0) {
			Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			// postReply must run before hideReplyInput, because hideReplyInput sets replyTargetId
			// to 0 and postReply returns early on 0.
			postReply(content);
			if (this.emotionPopup != null) {
				this.emotionPopup.hideInput();
			}
			hideReplyInput();
		}
	}

	private void showEmotionPanel() {
		// The popup is created and bound to chatInput once. Its callback is this page, so its
		// sends arrive in onSend.
		if (emotionPopup == null) {
			emotionPopup = new EditTextInputManager(context, this);
			emotionPopup.bindEditText(chatInput);
			emotionPopup.setInputEnabled(true);
			emotionPopup.setCallback(this);

		}

		emotionPopup.openChatPage();
	}

	@Override
	public SimplePage createPage(int pageId) {
		return null;
	}

	@Override
	public void onSend(String content) {
		postReply(content);
	}

	private void postReply(String text) {
		// Without a reply target nothing is posted. The local reply is built from the draft before
		// the request and handed to CommentCallback together with it.
		if (replyTargetId == 0) {
			return;
		}
		CommentReply reply = replyDraft.createReply(text);
		CommentRequest request = new CommentRequest();
		request.updateTime = System.currentTimeMillis();
		request.content = text;
		request.objId = topicInfo.id;
		request.objAuthorId = topicInfo.sponsorId;
		request.objType = 0;
		request.parentId = replyTargetId;
		CommentService service = CommentService.getInstance();
		service.postComment(request, new CommentCallback(this, reply));
	}

	void addReplyToList(CommentReply reply) {
		// The new reply goes to the front of the post at replyIndex, and the list is cut back to
		// three: three existing replies plus the new one drops the oldest.
		TopicInfo post = commentAdapter.getPost(replyIndex);
		if (post.comments == null) {
			post.comments = new ArrayList<CommentReply>();
		}
		post.comments.add(0, reply);
		int size = post.comments.size();
		if (size > 3) {
			post.comments.remove(size - 1);
		}
		commentAdapter.notifyDataSetChanged();
	}

	void showPostError(CommentRequest request) {
		DraftManager manager = new DraftManager();
		// The failed request is saved as a draft of type 1 before the error banner appears.
		manager.save(1, request);
		mTvPostError.setVisibility(View.VISIBLE);
	}

	private void showPostDialog(View anchor) {
		PostPage page = new PostPage(context);
		page.setTitle("发表评论").setListener(new CommentPostCallback(this));
		page.showWithData(null, true);
	}

	public void onShareClick() {
		// With a supplied URL the share opens at once, titled pageTitle or "赛事分享". Otherwise a
		// dialog opens while the topic detail loads, and ShareCallback handles the result.
		if (hasWebViewUrl) {
			String title = pageTitle == null ? "赛事分享" : pageTitle;
			showSharePage(title, "赛事正在对战中，前往查看对战详细",
					webViewUrl == null ? "" : webViewUrl, topicInfo.id);
		} else {
			AppUtils.openDialog(context, "");
			TopicService service = TopicService.getInstance();
			service.loadTopicDetail(topicInfo.id, topicInfo.sponsorId,
					new ShareCallback(this));
		}
	}

	public void showSharePage(String title, String content, String url,
			long playId) {

		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("text", content);
		bundle.putString("url", url);
		// biz_type 23 and play_id identify the shared item, and external sharing is switched off.
		bundle.putInt("biz_type", 23);
		bundle.putLong("play_id", playId);
		bundle.putBoolean("support_external_share", false);
		new SharePage(context).showWithData(bundle, true);
	}

	void shareToSocial(String title, String content, String url) {
		JSONObject param = new JSONObject();
		// A JSONException is only logged, and sharing continues with whatever keys were already
		// added.
		try {
			param.put("biz_id", topicInfo.id);
			param.put("act_author_id", topicInfo.sponsorId);
		} catch (JSONException e) {
			Logger.warn("JSONException: " + e.getMessage());
		}

		String extraId = String.format("share_msg`activities`%d`", topicInfo.id);
		AppUtils.openSharePage(context, this, context.getString(R.string.opactivity_share_title), 9, param, title,
				content, url, extraId);
	}

	/**
	 * Cookie sync starts on show, resume and enter, and stops on hide, pause and destroy.
	 */
	@Override
	public void onShow(Object data) {
		super.onShow(data);
		CookieSessionManager.getInstance(context).startCookieSync();
	}

	@Override
	public void onHide() {
		super.onHide();
		CookieSessionManager.getInstance(context).stopCookieSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		CookieSessionManager.getInstance(context).startCookieSync();
	}

	@Override
	public void onPause() {
		super.onPause();

		CookieSessionManager.getInstance(context).stopCookieSync();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The WebView is detached from its container and its long-click listener cleared before
		// destroy; the adapter is removed last.
		webViewContainer.removeAllViews();
		webViewContainer = null;
		webView.setOnLongClickListener(null);
		webView.destroy();
		webView = null;
		getListView().setAdapter(null);
		CookieSessionManager.getInstance(context).stopCookieSync();
	}

	// UI elements
	@BindView(id = R.id.game_bar_entrance)
	private View mGameBarEntrance;

	/**
	 * Bound with this page as click listener, so taps reach onClick's btn_entrance case.
	 */
	@BindView(id = R.id.btn_entrance, listener = View.OnClickListener.class)
	private View mBtnEntrance;

	/**
	 * Bound the same way; onClick's tv_post_error case hides it and opens the draft box.
	 */
	@BindView(id = R.id.tv_post_error, listener = View.OnClickListener.class)
	private View mTvPostError;

	private ViewGroup webViewContainer;
	WebView webView;
	private ViewGroup totalCountHeader;
	private ViewGroup statusHeader;
	private TextView totalCountText;
	private View emptyView;
	private View errorView;

	private View bottomLayout;
	View sendMsgBar;
	EditText chatInput;
	private NewlineTextWatcher chatInputHelper;
	View commentAndLikeLayout;
	private TextView commentText;

	private TextView likeText;

	PostListAdapter commentAdapter;
	TopicActionListener model;

	private TopicMenuPresenter actionHandler;
	EditTextInputManager emotionPopup;

	/**
	 * Set from pair.first[0] of each first-page or load-more result.
	 */
	int totalCount;
	/**
	 * True while a nextPage request is pending; onResult reads it and then clears it.
	 */
	private boolean loadingMore;
	private boolean hasWebViewUrl = false;
	private String webViewUrl = null;

	/**
	 * Sent with every comment list request; onEnter sets it from the Bundle.
	 */
	int commentType = 0;
	private String pageTitle = null;

	/**
	 * Created by the field initializer, so it exists before the constructor body and onEnter fill
	 * in its ids.
	 */
	OperateActivityInfo topicInfo = new OperateActivityInfo();
	ReplyDraft replyDraft = new ReplyDraft();
	/**
	 * A value of 0 means no reply target; postReply does nothing while it is 0.
	 */
	long replyTargetId;
	/**
	 * The adapter position whose inline replies addReplyToList updates.
	 */
	int replyIndex;

	/**
	 * updateLoadState gates on these; onDataLoaded resets infoLoaded, isSponsor and the two
	 * comment flags for each refresh.
	 */
	boolean infoLoaded = false;
	boolean isSponsor = false;
	private boolean commentsLoaded = false;
	private boolean commentsOk = false;
	boolean barEntranceReady = false;
	boolean sponsorBarReady = false;

	private boolean viewReady = false;
	boolean showBarEntrance = true;

	private final BarType barType;

	/**
	 * actionHandler is created in the constructor, so this can be chained right after
	 * construction; it returns the page.
	 */
	public OperateActivityDetailPage setModel(TopicActionListener model) {
		this.model = model;
		actionHandler.setListener(model);
		return this;
	}

}
