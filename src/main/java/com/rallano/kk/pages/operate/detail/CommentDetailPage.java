/*
 * Shows one comment with its replies in a pull-to-refresh list and lets the user post replies to
 * it or to single replies. onShow with a TopicInfo goes to bindPost, which fills the header,
 * records the parent id and starts a refresh. Reply lists come back through onResult, which either
 * replaces the adapter's contents or appends to them. The field replyToId is shared by the reply
 * entry points (setReplyTarget, beginReply, bindReplyTarget), by submitReply, which picks the
 * post's parent from it, and by clearReplyTarget, which resets it.
 */
package com.rallano.kk.pages.operate.detail;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PanelPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.BottomLayoutId;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.lib.util.NewlineTextWatcher;
import com.rallano.kk.pages.common.EditTextInputManager;
import com.rallano.kk.pages.common.gallery.GalleryHelper;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.pages.thread.ReplyListAdapter;
import com.rallano.kk.pages.topic.comment.CommentBinder;
import com.rallano.kk.pages.topic.comment.ReplyDraft;
import com.rallano.kk.pages.topic.model.CommentReply;
import com.rallano.kk.pages.topic.model.TopicInfo;
import com.rallano.kk.pages.comment.CommentRequest;
import com.rallano.kk.pages.comment.CommentService;
import com.rallano.kk.pages.comment.TopicService;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@LayoutId(id = R.layout.page_operate_activity_comment_post)
@BottomLayoutId(id = R.id.layout_ex_bottom)
public class CommentDetailPage extends PanelPage implements View.OnClickListener,
		ResultCallback2 {
	/**
	 * Id of the shown comment, taken from the TopicInfo in bindPost and -1 until then; it keys
	 * loadReplies and is the default parent in submitReply.
	 */
	private long parentId = -1;
	ReplyListAdapter adapter;

	OverScrollListView listView;
	/**
	 * Tells onResult whether a result is appended (true) or replaces the list (false); it is set
	 * to false after each request and each result.
	 */
	private boolean loadingMore;

	View headerLayout;
	private TextView nameView;
	private TextView guildNameView;
	private TextView contentView;
	private TextView indexView;
	private TextView timeView;

	private ImageView avatarView;
	private ViewStub galleryStub;

	@BindView(id = R.id.list_view_container)
	private OverScrollListViewContainer mOverScrollListViewContainer;
	
	@BindView(id = R.id.et_chat_message)
	private EditText mPostEditor;

	@BindView(id = R.id.rl_send_msg_bar)
	private View mSendPostBar;

	@BindView(id = R.id.btn_send_chat_message,listenerClass = View.OnClickListener.class)
	private View mBtnPost;
	@BindView(id = R.id.iv_extension,listenerClass = View.OnClickListener.class)
	private View mBtnEmotion;
	
	@BindView(id = R.id.btn_comm_back,listenerClass = View.OnClickListener.class)
	private TextView mLeftButton;
	
	@BindView(id = R.id.tv_comm_title)
	private TextView mTextView;
	
	@BindView(id = R.id.btn_comm_right,listenerClass = View.OnClickListener.class)
	private TextView mRightButton;
	
	/**
	 * Request reused for every reply: the two-argument constructor swaps in the caller's object,
	 * and submitReply overwrites its time, text and parent on each send.
	 */
	CommentRequest comment = new CommentRequest();
	long replyToId = -1; // -1: reply to the parent post
	
	/**
	 * Gives the hint text for a reply target and builds the local reply item added after a send.
	 */
	ReplyDraft replyFormatter = new ReplyDraft();
	
	/**
	 * Reads the normalized editor text; the two-argument constructor creates it, otherwise
	 * sendComment creates it on the first send.
	 */
	private NewlineTextWatcher editorHelper;
	/**
	 * Created on the first emotion-icon click, so it is null before that.
	 */
	private EditTextInputManager inputManager;
	
	/**
	 * Sets the title bar texts, hides the share button and the switch icon, routes the emotion
	 * icon to onClick and shows the send button, then builds the list and its header through
	 * initHeader.
	 */
	@SuppressLint("InflateParams")
	public CommentDetailPage(PageActivity target) {
		super(target);
		
		mTextView.setText("回复详情");
		mRightButton.setText("分享");
		
		mRightButton.setVisibility(View.GONE);
		mSendPostBar.findViewById(R.id.iv_switch).setVisibility(View.GONE);
		mSendPostBar.findViewById(R.id.iv_emotion).setOnClickListener(this);
		mSendPostBar.findViewById(R.id.btn_send_chat_message).setVisibility(View.VISIBLE);
		
		initHeader();
	}
	/**
	 * Opens the page with the input already replying to one comment of the given user.
	 */
	public CommentDetailPage setReplyTarget(long commentId, int userId, String userName) {
		// Later sends go to commentId instead of the shown comment until clearReplyTarget sets -1
		// again; returns this for chaining.
		replyToId = commentId;
		mPostEditor.setHint(replyFormatter.beginReply(userId, userName));
		return this;
	}

	/**
	 * Runs the one-argument constructor first, so the list is built before the caller's request
	 * replaces the default one.
	 */
	public CommentDetailPage(PageActivity target, CommentRequest comment) {
		this(target);
		this.comment = comment;
		editorHelper = new NewlineTextWatcher(mPostEditor);
	}

	/**
	 * 1 头部
	 */
	private void initHeader() {
		// header view
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated without a parent; it is attached below as the list header, and its child views
		// are looked up on this root.
		View vv = inflater.inflate(R.layout.view_activity_comment_detail_header, null);
		headerLayout = vv.findViewById(R.id.layout_top);
		nameView = (TextView) vv.findViewById(R.id.tv_name);
		guildNameView = (TextView) vv.findViewById(R.id.tv_guild_name);
		contentView = (TextView) vv.findViewById(R.id.tv_content);
		indexView = (TextView) vv.findViewById(R.id.tv_index);
		timeView = (TextView) vv.findViewById(R.id.tv_post_time);
		avatarView = (ImageView) vv.findViewById(R.id.iv_avatar);
		avatarView.setOnClickListener(this);
		galleryStub = (ViewStub) vv.findViewById(R.id.layout_gallery);
		
		// footer view
		View footerView = inflater.inflate(R.layout.list_view_round_footer, null);
		
		// The refresh listener gets this page, so both pull-to-refresh and startRefresh in
		// bindPost go through it.
		mOverScrollListViewContainer = (OverScrollListViewContainer) findViewById(R.id.list_view_container);
		mOverScrollListViewContainer.setOnRefreshListener(new LoadResultListener(this));
		
		listView = mOverScrollListViewContainer.getOverScrollListView();
		listView.addFooterView(footerView);
		mOverScrollListViewContainer.showPullToLoadMoreFooter();
		
		mOverScrollListViewContainer.showPullToRefreshHeader();
		listView.addHeaderView(vv);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		
		
		// Delete actions from reply rows and clicks on replies each go to a helper object holding
		// this page.
		CommentBinder binder = new CommentBinder();
		binder.setListener(new CommentDeleteListener(this));
		adapter = new ReplyListAdapter(activity, binder);
		adapter.setClickListener(new ReplyClickListener(this));
		listView.setAdapter(adapter);
	}

	/**
	 * Posts the jump to run 300 ms later on the list's message queue rather than running it at
	 * once.
	 */
	private void scrollToPosition(final int position) {
		listView.postDelayed(new ScrollToPositionRunnable(this, position), 300);
	}

	/**
	 * Always asks for page 1 of the replies under parentId within comment.objId, and since
	 * loadingMore is cleared the result replaces the list.
	 */
	void loadReplies(Object object) {
		CommentService.getInstance().setPage(1).listReplies(parentId, comment.objId, this);
		loadingMore = false;
	}
	
	/**
	 * A cancelled, null or non-list result turns pull-to-load off and leaves the adapter as it is.
	 * A list replaces the adapter contents, or is appended while loadingMore is set. The container
	 * then either completes its refresh (load-more) or clears its load state, and loadingMore is
	 * reset in every case.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object object, int resultId, boolean isCancel) {
		if (isCancel || object == null || !(object instanceof List<?>)) {
			mOverScrollListViewContainer.setRefreshable(false);
		} else {
			List<CommentReply> replies = (List<CommentReply>) object;
			if (loadingMore) {
				adapter.addReplies(replies);
			} else {
				adapter.setReplies(replies);
			}
			
			// 21 replies turn pull-to-load on; 20 or fewer turn it off.
			if(replies.size() > 20){ //加入上拉加载功能
				mOverScrollListViewContainer.setRefreshable(true);
			} else {
				mOverScrollListViewContainer.setRefreshable(false);
			}
		}
		
		if(loadingMore){
			mOverScrollListViewContainer.refreshComplete();
		} else {
			mOverScrollListViewContainer.showState(LoadState.NONE);
		}
		
		loadingMore = false;
	}

	/**
	 * A TopicInfo fills the header and loads replies, a long[] starts a delete, and anything else,
	 * including null, is ignored.
	 */
	@Override
	public void onShow(Object object) {
		if (object != null && object instanceof TopicInfo) {
			bindPost((TopicInfo) object);
		} else if (object != null && object instanceof long[]) {
			// {replyId, parent id, parent object type}
			long[] questIds = (long[]) object;
			// A non-empty array must hold at least three entries: {7, 42, 1} becomes
			// deleteComment(7, 42, 1), with the third narrowed to int.
			if (questIds.length != 0) {
				deleteComment(questIds[0], questIds[1] , (int)(questIds[2]));
			}
		}
		
	}
	
	/**
	 * Shows a progress dialog and first loads the parent topic's detail; the callback receives the
	 * reply id and the parent id for the next step.
	 */
	private void deleteComment(long replyId, long fatherId , int fatherOjectType) {
		AppUtils.openDialog(activity, null, null);
		TopicService.getInstance().loadTopicDetail(fatherId, fatherOjectType, new ShowDetailCallback(this, replyId,fatherId));
	}
	
	/**
	 * 请求评论
	 */
	void requestComment(long userId, long replyId, OperateActivityInfo replyType) {
		// EditPostCallback gets this page and replyType for the result.
		CommentService.getInstance().getComment(userId, replyId, new EditPostCallback(this, replyType));
	}

	/**
	 * 加载帖子信息
	 * @param title
	 */
	void bindPost(TopicInfo title) {
		this.parentId = title.topicId;

		/** 设定原位的头像 **/
		if (replyToId == -1) {
			mPostEditor.setHint("回复 " + title.title);
		}
		AppUtils.loadThumbnail(avatarView, title.content,
				R.drawable.user_default_avatar);
		// onClick reads this tag back as an Integer user id when the avatar is tapped.
		avatarView.setTag(title.categoryId);
		
		nameView.setText(title.title);
		
		// Emoji replacement runs only when the text contains one; otherwise the plain
		// SpannableString is shown.
		Spannable spanable = new SpannableString(title.author);
		if (EmojiHelper.containsEmoji(activity, title.author)) {
			spanable = EmojiHelper.replaceEmoji(activity, spanable);
		}
		contentView.setText(spanable);
		
		guildNameView.setText(title.coverUrl);
		indexView.setText(title.pageNum + "楼");
		// createTime is read as epoch milliseconds, and a time on 5 March at 14:07 local time
		// shows as 03-05 14:07, with no year.
		final String time = new SimpleDateFormat("MM-dd HH:mm")
				.format(new Date(title.createTime));
		timeView.setText(time);

		if (title.images != null) {
			new GalleryHelper(activity).setImageUrls(galleryStub, null,
					title.images);
		}
		// Starts the container's refresh, which goes to the listener set in initHeader.
		mOverScrollListViewContainer.startRefresh(null);
	}

	/**
	 * Back first drops an active reply target (only ids above 0 count). Failing that, when a sub
	 * page is open it unbinds the input manager's edit texts. Only when neither applies does the
	 * base class handle it. Both of the first two cases return true, so the page stays.
	 */
	@Override
	public boolean onBackPressed() {
		if (replyToId > 0) {
			clearReplyTarget();
			return true;
		} else {
			if (getCurrentPage() != null) {
				inputManager.unbindEditTexts();
				return true;
			} else {
				return super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			if (v.getTag() != null) {
				// The tag was set from title.categoryId in bindPost; openUserProfile ignores ids
				// below 0.
				final int userId = (Integer) v.getTag();
				openUserProfile(userId);
			}
			break;
		case R.id.btn_comm_back:
			InputVolumeUtil.hideKeyboard(activity, mPostEditor.getWindowToken());
			this.hideAnimated(true);
			break;
		
		case R.id.btn_send_chat_message:
			sendComment();
			break;
		case R.id.layout_top:
			// The tag must be an OperateActivityInfo; its id and sponsorId are handed to the
			// activity detail page as a Pair.
			if (v.getTag() != null
					&& v.getTag() instanceof OperateActivityInfo) {
				OperateActivityInfo replyType = (OperateActivityInfo) v.getTag();
				Pair<Long, Integer> questIds = new Pair<Long, Integer>(replyType.id,
						replyType.sponsorId);
				
				new OperateActivityDetailPage(activity).showWithData(questIds, true);
			}
			break;
		case R.id.iv_emotion:
			mPostEditor.requestFocus();

			// Built and bound once, so later clicks only reopen its chat page.
			if (inputManager == null) {
				inputManager = new EditTextInputManager(activity, this);
				inputManager.bindEditText(mPostEditor);
			}
			
			inputManager.openChatPage();
			break;
		default:
			break;
		}
	}

	/**
	 * 发布评论
	 */
	private void sendComment() {
		// Needed when the page was built with the one-argument constructor, which sets no helper.
		if(editorHelper == null){
			editorHelper = new NewlineTextWatcher(mPostEditor);
		}
		final String content = editorHelper.getNormalizedText();
		// Empty normalized text only shows a toast, and the reply target and editor stay as they
		// are.
		if (content.length() == 0) {
			Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			this.submitReply(content);
			if (inputManager != null) {
				inputManager.hideInput();
			}
			// Runs right after the request is sent, not after its result; submitReply has already
			// copied the text into comment, so clearing the editor loses nothing.
			clearReplyTarget();
		}
	}

	/**
	 * Stamps the shared request with the current time and text, shows a progress dialog and posts
	 * it; SubmitCallback gets this page for the result.
	 */
	private void submitReply(final String content) {
		comment.updateTime = System.currentTimeMillis();
		comment.content = content;
		// With parentId 100, replyToId -1 gives parent 100 and replyToId 55 gives 55.
		comment.parentId = replyToId == -1 ? parentId : replyToId;

		AppUtils.openDialog(activity, null, null);
		CommentService.getInstance().postComment(comment, new SubmitCallback(this));
	}

	/**
	 * Puts a locally built reply at the top of the list, carrying postId as its id.
	 */
	void addReplyItem(long postId, final String content) {
		CommentReply item = replyFormatter.createReply(content);
		item.replyId = postId;
		adapter.prependReply(item);
	}

	/**
	 * Resets the target to the shown comment, empties the editor and its hint and hides the
	 * keyboard; sendComment and onBackPressed both rely on it.
	 */
	final void clearReplyTarget() {
		replyToId = -1;
		mPostEditor.getText().clear();
		mPostEditor.setHint("");
		InputVolumeUtil.hideKeyboard(activity, mPostEditor.getWindowToken());
	}

	/**
	 * A null prefix from replyFormatter leaves everything unchanged. Otherwise the reply id and
	 * hint are set, the keyboard opens only if the editor took focus, and the list jumps to the
	 * reply's floor after the 300 ms delay.
	 */
	void bindReplyTarget(final CommentReply postItem) {
		final String desc = replyFormatter.getReplyPrefix(postItem);
		if (desc != null) {
			replyToId = postItem.replyId;
			mPostEditor.setHint(desc);

			if (mPostEditor.requestFocus()) {
				InputVolumeUtil.showKeyboard(activity);
			}
			
			this.scrollToPosition(postItem.floor);
		}
	}

	void openUserProfile(int userId) {
		// 0 and up open a profile; negatives such as -1 open nothing.
		if (userId > -1) {
			new MemberInfoPage(activity).showWithData(userId, true);
		}
	}

	/**
	 * Same effect as setReplyTarget, returning this so it can be chained after construction.
	 */
	public CommentDetailPage beginReply(long postId, int userId, String userNickName) {
		// update state
		this.replyToId = postId;
		final String hint = replyFormatter.beginReply(userId, userNickName);
		mPostEditor.setHint(hint);

		return this;
	}
}
