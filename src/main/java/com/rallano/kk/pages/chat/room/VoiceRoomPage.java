/*
 * Shows a voice room screen with the current user in the creator slot and up to four other
 * members, whose speaking flags follow events from the live chat manager. onShow restores both
 * toggles from RoomState, gathers the slot views, and loads members through ChatRoomService and
 * MembersLoadCallback. It then joins at once on WiFi, or only after the mobile-data dialog is
 * confirmed. The helper classes in this package hold the page and call back into its
 * package-private members and fields. Network events re-enter, reset or ask again, and onDestroy
 * releases the manager and also resets it when an exit was requested.
 */
package com.rallano.kk.pages.chat.room;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContainerId;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.ui.CircleImageView;
import com.rallano.kk.livemedia.LiveMediaManager;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.pages.chat.join.ChatRoomService;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.pages.chat.dispatch.ServerEndpoint;
import com.rallano.kk.pages.common.AlertDialogPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.service.floatwindow.chat.LiveChatManager;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;

@LayoutId(R.layout.page_chat_voice_room)
@ContainerId(R.id.ll_toolbar_container)
public class VoiceRoomPage extends BasePage implements View.OnClickListener, EventListener {
	
	/**
	 * Room id. onShow fetches members and records RoomState only for values above zero; for other
	 * values, joinFloatWindowRoom shows an error tip instead of joining.
	 */
	final int mRoomId;
	@BindView(value = R.id.btn_room_exit, listener = View.OnClickListener.class)
    private Button mExitRoom;
	@BindView(R.id.btn_toggle_room_silence)
    private ToggleButton mToggleSilence;
	@BindView(R.id.btn_toggle_room_mute)
    private ToggleButton mToggleRoomMute;
	@BindView(value = R.id.btn_hide_tips, listener = View.OnClickListener.class)
    private ImageButton mHideTipsButton;
	@BindView(R.id.layout_tips)
	private View mTipsLayout;
	@BindView(R.id.layout_top_bar)
	private View mTopBarLayout;
	@BindView(R.id.room_creater_mute)
	ImageView mRoomCreaterMute;
	
	@BindView(R.id.tv_comm_title)
	private TextView mCommTitle;
	@BindView(value = R.id.btn_comm_back, listener = View.OnClickListener.class)
	protected TextView mCommBack;
	@BindView(value = R.id.member_left_one_avatar, listener = View.OnClickListener.class)
	private CircleImageView mMemberLeftOneAvatar;
	@BindView(R.id.member_left_one_name)
	private TextView mMemberLeftOneName;
	@BindView(R.id.member_left_one_speak_flag)
	private ImageView mMemberLeftOneSpeakFlag;
	
	@BindView(value = R.id.member_two_avatar, listener = View.OnClickListener.class)
	private CircleImageView mMemberTwoAvatar;
	@BindView(R.id.member_two_name)
	private TextView mMemberTwoName;
	@BindView(R.id.member_two_speak_flag)
	private ImageView mMemberTwoSpeakFlag;
	
	@BindView(value = R.id.member_three_avatar, listener = View.OnClickListener.class)
	private CircleImageView mMemberThreeAvatar;
	@BindView(R.id.member_three_name)
	private TextView mMemberThreeName;
	@BindView(R.id.member_three_speak_flag)
	private ImageView mMemberThreeSpeakFlag;
	
	@BindView(value = R.id.member_four_avatar, listener = View.OnClickListener.class)
	private CircleImageView mMemberFourAvatar;
	@BindView(R.id.member_four_name)
	private TextView mMemberFourName;
	@BindView(R.id.member_four_speak_flag)
	private ImageView mMemberFourSpeakFlag;
	
	@BindView(R.id.room_creater_avatar)
	private CircleImageView mRoomCreaterAvater;
	@BindView(R.id.room_creater_name)
	private TextView mRoomCreaterName;
	
    @BindView(R.id.tv_tips)
    private TextView mTipsTextView;
	
	/**
	 * Set by the exit button, the dialog's cancel and the kicked path. onDestroy resets the live
	 * chat manager only when this is true, so leaving with the back button skips that reset.
	 */
	boolean mExitRequested;
	/**
	 * Other members in slot order, filled by MembersLoadCallback. Entry i is drawn into entry i of
	 * the avatar, name and speak flag lists.
	 */
	ArrayList mMembers;
	
	private ArrayList mAvatarViews;
	private ArrayList mSpeakFlagViews;
	private ArrayList mNameViews;

	/**
	 * One shared instance, so showTips can cancel the hide that showTempTips posted.
	 */
	private Runnable mHideTipsRunnable;
	
	/**
	 * The current user: drawn in the creator slot, and left out of the member list by its id.
	 */
	UserInfo mRoomInfo;
	
	public VoiceRoomPage(PageActivity pageActivity, int roomId) {
		super(pageActivity);
		mExitRequested = false;
		// A capacity of 4 matches the four member slots.
		mMembers = new ArrayList(4);
		mAvatarViews = new ArrayList(4);
		mSpeakFlagViews = new ArrayList(4);
		mNameViews = new ArrayList(4);
		mHideTipsRunnable = new HideTipsTask(this);
		
		mRoomId = roomId;
		GongHuiApplication appInstance = GongHuiApplication.getInstance();
		mRoomInfo = appInstance.getCurrentUser();
		setupListeners();
	}
	
	private void setupListeners(){
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("action_enter_room`" + mRoomId + "``");
		mToggleRoomMute.setOnCheckedChangeListener(new MuteCheckListener(this));
		mToggleSilence.setOnCheckedChangeListener(new SilenceCheckListener(this));
	}
	
	@Override
	public void onShow(Object args) {
		super.onShow(args);
		
		mCommTitle.setText("正在开黑");
		
		// Toggles saved by the listeners are restored only when they were saved for this room.
		// setChecked(true) runs the listeners again, which re-applies the mute to the media
		// manager and sends another report.
		if (RoomState.getInstance().isFloatWindowVisible() && RoomState.getInstance().getMode() == mRoomId) {
			mToggleRoomMute.setChecked(true);
		}
		if (RoomState.getInstance().isPendingJoin() && RoomState.getInstance().getMode() == mRoomId) {
			mToggleSilence.setChecked(true);
		}
		
		registerNetworkListener();
		
		// refreshMemberViews reads these lists by member index, so they are filled first.
		collectMemberViews();
		LiveMediaManager.setDebug(false);

		NetworkType network = NetworkUtils.getNetworkType(activity);
		
		refreshMemberViews();
		if(this.mRoomId > 0) {
			loadMembers();
		}
		
		// On mobile data the join waits for the dialog: confirm calls reenterRoom and cancel
		// closes the page. On WiFi it joins at once.
		if(network != NetworkType.WIFI) {
			showMobileDataDialog();
		} else {
			joinFloatWindowRoom();
		}
		
		if(mRoomId > 0){
			// Set after joinFloatWindowRoom has run, so its isDismissed check sees the value from
			// before this show.
			RoomState.getInstance().setDismissed(true);
			RoomState.getInstance().setMode(mRoomId);
			LiveChatManager.getInstance(activity).getCurrentRoom().roomId = mRoomId;
		}
	}
	
	private void joinFloatWindowRoom() {
		if (this.mRoomId > 0) {
			// Reads the network type again. From onShow this path runs only on WiFi, so the tip
			// shows only if the type changed in between.
			warnMobileData();
			// Registered even when the join below is skipped because RoomState reports the room
			// dismissed.
			registerFloatWindowCallback();
			if(!RoomState.getInstance().isDismissed()){
				LiveChatManager.getInstance(activity).join(mRoomId, false);
			}
		} else {
		    showTips("出错了，请退出房间再重试");
		}
	}
	
	final void reenterRoom() {
		hideTips();
		registerFloatWindowCallback();
		// Unlike the join in joinFloatWindowRoom, retry runs whatever RoomState's dismissed flag
		// says.
		LiveChatManager.getInstance(activity).retry(mRoomId,false);
	}
	
	private void registerFloatWindowCallback() {
		LiveChatManager.getInstance(activity).setListener(new FloatWindowCallback(this));
	}
	
	private void warnMobileData() {
		NetworkType network = NetworkUtils.getNetworkType(activity);
		if (network != NetworkType.WIFI) {
			showTempTips("2G3G将耗费大量流量，建议在wifi下使用");
		}
	}
	
	// Shows the tip and hides it again after 30 seconds.
	private void showTempTips(final String tips) {
		showTips((new StringBuilder()).append(tips).toString());
		
		// 30L * 1000 = 30000 ms. A later showTips call cancels this hide.
		TaskRunner.postDelayed(30L*1000, mHideTipsRunnable);
		
	}	
	
	void showTips(final String tips) {
		// Cancels any pending auto-hide so an older timer cannot hide this new tip; showTempTips
		// posts a fresh one afterwards.
		TaskRunner.removeCallbacks(mHideTipsRunnable);
		mTipsTextView.setText((new StringBuilder()).append(tips).toString());
		mTipsLayout.setVisibility(View.VISIBLE);
	}
	
	final void hideTips() {
		mTipsLayout.setVisibility(View.GONE);
	}	
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch(i){
			case R.id.btn_comm_back:
			case R.id.btn_room_exit:
				// Both buttons close the page, but only the exit button sets mExitRequested, so
				// only it leads to a reset in onDestroy. Each button logs its own report key.
				if (v.getId() == R.id.btn_comm_back){
					GongHuiApplication.getInstance().getDbHelper().reportQuietly("action_exit_room`" + mRoomId + "``");
				}else if (v.getId() == R.id.btn_room_exit){
					mExitRequested = true;
					GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_exit_room`" + mRoomId + "``");
				}
				
				hideAnimated(true);
				break;
				
			case R.id.btn_hide_tips:
				hideTips();
				break;
				
			default:
				break;

		}
	}
	
	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		// The event data is cast to NetworkType; handleNetworkState treats null the same as
		// unavailable.
		case NETWORK_STATE_CHANGED:
			handleNetworkState((NetworkType) event.data);
			break;
		default:
			break;
		}
	}

	void showKickedDialog(final CharSequence tips) {
		// Set before closing so that onDestroy resets the live chat manager.
		mExitRequested = true;
	    AlertDialogPage alertDialog = new AlertDialogPage(activity);
	    alertDialog.showMessage((new StringBuilder()).append(tips).toString(), activity.getText(R.string.btn_text_confirm));
	    hideAnimated(true);
	}
	
	private void handleNetworkState(NetworkType state) {
		// No network resets the manager and shows a tip, and WiFi rejoins at once. Any other type
		// hides the tip and asks again before using mobile data.
		if(state == null || state == NetworkType.UNAVAILABLE){
			LiveChatManager.getInstance(activity).reset();
			showTips("网络不可用");
		} else if(state == NetworkType.WIFI){
			reenterRoom();
		} else {
			hideTips();
			showMobileDataDialog();
		}
	}
	
	private void showMobileDataDialog() {
		CharSequence notice = "即将使用非wifi网络，将耗费大量流量，是否继续使用？"; 
		
		QuestionAlertDialog alertDialog = new QuestionAlertDialog(activity);
		alertDialog.setAlertText(notice)
			.setConfirmText(activity.getString(R.string.continues))
			.setCancelText(activity.getString(R.string.cancel))
			.setCallback(new NetworkDialogCallback(this)).show();
	}
	
	@Override
	public void onDestroy() {
		// Releases the manager while it is still active, then also resets it on an explicit exit.
		// The listener registered in onShow is removed here.
		if (LiveChatManager.getInstance(activity).isActive()) {
			LiveChatManager.getInstance(activity).release();
		}
		if (mExitRequested) {
			Logger.verbose(">>>>VoiceChatRoomPage has forceQuiltRoom()");
			LiveChatManager.getInstance(activity).reset();
		}
		unregisterNetworkListener();		
		
		super.onDestroy();
	}
	
	private void registerNetworkListener() {
		EventBus.getInstance().register(EventType.NETWORK_STATE_CHANGED, this);
	}
	
	private void unregisterNetworkListener() {
		EventBus.getInstance().unregister(EventType.NETWORK_STATE_CHANGED, this);
	}	
	
	/**
	 * Positions 1 to 4 match slots one to four; other values are ignored.
	 */
	private void showSpeakFlag(int uiPosition) {
		switch(uiPosition){
			case 1:
				mMemberLeftOneSpeakFlag.setVisibility(View.VISIBLE);
				break;
			case 2:
				mMemberTwoSpeakFlag.setVisibility(View.VISIBLE);
				break;
			case 3:
				mMemberThreeSpeakFlag.setVisibility(View.VISIBLE);
				break;
			case 4:
				mMemberFourSpeakFlag.setVisibility(View.VISIBLE);
				break;
		
		}
	}
	
	private void hideSpeakFlag(int uiPosition) {
		switch(uiPosition){
			case 1:
				// INVISIBLE keeps the flag's space in the layout, unlike GONE.
				mMemberLeftOneSpeakFlag.setVisibility(View.INVISIBLE);
				break;
			case 2:
				mMemberTwoSpeakFlag.setVisibility(View.INVISIBLE);
				break;
			case 3:
				mMemberThreeSpeakFlag.setVisibility(View.INVISIBLE);
				break;
			case 4:
				mMemberFourSpeakFlag.setVisibility(View.INVISIBLE);
				break;
		
		}
	}
	
	final void hideAllSpeakFlags() {
		hideSpeakFlag(1);
		hideSpeakFlag(2);
		hideSpeakFlag(3);
		hideSpeakFlag(4);		
	}
	
	final void refreshMemberViews() {
		// The creator slot always shows the current user from mRoomInfo.
		String creater = this.mRoomInfo.nickName;
		
		mRoomCreaterName.setText(creater);
		AppUtils.loadThumbnail(mRoomCreaterAvater, this.mRoomInfo.pictureUrl, R.drawable.user_default_avatar_big);
		
		int size;
		for (int i=0; i<mMembers.size(); i++) {
			ServerEndpoint user = (ServerEndpoint)mMembers.get(i);
			
			CircleImageView avatarView = (CircleImageView)mAvatarViews.get(i);
			
			AppUtils.loadThumbnail(avatarView, user.name, R.drawable.user_default_avatar_big);
			
			avatarView.setVisibility(View.VISIBLE);
			((TextView)mNameViews.get(i)).setText(user.url);
		}
		// Clears the slots past the member count. With two members, the slots at index 2 and 3
		// become invisible and their names empty.
		for (size = mMembers.size(); size < mAvatarViews.size(); size++) {
			CircleImageView avatarView = (CircleImageView)mAvatarViews.get(size);
			avatarView.setVisibility(View.INVISIBLE);
			((TextView)mNameViews.get(size)).setText("");
		}
		
		// Every refresh clears all speak flags; they show again only on the next speaking event.
		for (int j=0; j < mSpeakFlagViews.size(); j++) {
			ImageView speakFlagView = (ImageView)mSpeakFlagViews.get(j);
			if (speakFlagView == null) {
				continue;
			}
			speakFlagView.setVisibility(View.INVISIBLE);
		}		
	}
	
	final void loadMembers() {
		if (this.mRoomId > 0) {
			// Results arrive in MembersLoadCallback, which replaces mMembers and calls
			// refreshMemberViews.
			ChatRoomService.getInstance().fetchRoomPage(this.mRoomId, 0, 0, new MembersLoadCallback(this));
		} else {
			// Without a room id, the slots are redrawn from the current list.
			refreshMemberViews();
		}
	}
	
	private void collectMemberViews() {
        // Clearing first keeps each list at four entries when onShow runs more than once. The add
        // order fixes the slots at index 0 to 3.
        if (mAvatarViews.size() > 0) {
            mAvatarViews.clear();
        }
        if (mNameViews.size() > 0) {
            mNameViews.clear();
        }
        if (mSpeakFlagViews.size() > 0) {
        	mSpeakFlagViews.clear();
        }
        
        mAvatarViews.add(mMemberLeftOneAvatar);
        mAvatarViews.add(mMemberTwoAvatar);
        mAvatarViews.add(mMemberThreeAvatar);
        mAvatarViews.add(mMemberFourAvatar);
        
        mNameViews.add(mMemberLeftOneName);
        mNameViews.add(mMemberTwoName);
        mNameViews.add(mMemberThreeName);
        mNameViews.add(mMemberFourName);
        
        mSpeakFlagViews.add(mMemberLeftOneSpeakFlag);
        mSpeakFlagViews.add(mMemberTwoSpeakFlag);
        mSpeakFlagViews.add(mMemberThreeSpeakFlag);
        mSpeakFlagViews.add(mMemberFourSpeakFlag);
    }	

	// progress 0 hides the member's speak flag, 1 shows it.
	void onSpeakingChanged(final int userId, final int progress) {
		int  uiPosition;
		int index;
		
		uiPosition = -1;
		index = -1;
		// Finds the member's list index. MembersLoadCallback leaves the current user out of
		// mMembers, so events for that user return below.
		for (int i=0; i < mMembers.size(); i++) {
			ServerEndpoint user = (ServerEndpoint)mMembers.get(i);
			if (user.id == userId) {
				index = i;
				break;
			}
		}
		
		if (-1 == index) {
			return;
		}
		// A member past the last avatar view has no slot, so nothing changes.
		if (index >= mAvatarViews.size()) {
			return;
		}
		
		CircleImageView avatarView = (CircleImageView)mAvatarViews.get(index);
        int viewId = avatarView.getId();
        
        // Maps the avatar view to a position by its id. For example, a member at index 2 uses
        // member_three_avatar, which gives position 3 and mMemberThreeSpeakFlag.
        switch (viewId) {
        case R.id.member_left_one_avatar:
        	uiPosition = 1;
        	break;
        	
        case R.id.member_two_avatar:
        	uiPosition = 2;
        	break;
        	
        case R.id.member_three_avatar:
        	uiPosition = 3;
        	break;
        	
        case R.id.member_four_avatar:
        	uiPosition = 4;
        	break;
        	
        default:
        	break;
        }
        
        if (-1 == uiPosition) {
            return;
        }
        
        // Progress values other than 0 and 1 leave the flag as it is.
        if (0 == progress) {
        	hideSpeakFlag(uiPosition);
        } else if (1 == progress) {
        	showSpeakFlag(uiPosition);
        }
	}

}
