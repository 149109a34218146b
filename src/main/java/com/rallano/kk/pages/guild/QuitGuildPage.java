/*
 * Shows what the current user loses by leaving the guild, and lets them leave, dissolve or
 * transfer it. The guild role, read when the page is built, drives the layout: role 1 sees a
 * transfer button and a dissolve label, while roles 2 and 3 see a plain quit button with no
 * instructions. Each showing sets the buttons and posts /guild/quitRetain. QuitGuildRequest passes
 * a successful reply to showQuitInfo, which fills in the member count, gift count, remaining time
 * and member avatars. The leave button opens a confirmation dialog whose listener dissolves or
 * quits according to the same role.
 */
package com.rallano.kk.pages.guild;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.RoundImageView;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.main.guild2.GuildDetail;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(id = R.layout.page_guild_quit)
public class QuitGuildPage extends AnimatedPage implements View.OnClickListener {
	
	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;

	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;

	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;
	
	@BindView(id = R.id.tv_remain_time)
	private TextView mTextRemainTime;
	
	@BindView(id = R.id.tv_guild_member_count)
	private TextView mGuildMemberCount;
	
	@BindView(id = R.id.tv_gift_count)
	private TextView mGiftCount;
	
	@BindView(id = R.id.btn_transfer_guild, listener = View.OnClickListener.class)
	private Button mBtnTransferGuild;
	
	@BindView(id = R.id.btn_logout_guild, listener = View.OnClickListener.class)
	private Button mBtnLogoutGuild;
	
	@BindView(id = R.id.layout_member_item)
	private LinearLayout mLLLMemberItem;
	
	@BindView(id = R.id.tv_instructions)
	private TextView mTextInstructions;
	
	
	private GuildDetail guildInfo;
	/**
	 * Current user's guild role. initTitle replaces the default 2 with guildPrivilege during
	 * construction, before any showing.
	 */
	private int guildRole = 2;
	
	public QuitGuildPage(PageActivity activity) {
		super(activity);
		initTitle();
	}
	
	private void initTitle() {
		mCommTitle.setText(activity.getString(R.string.label_quit_guild));
		mCommRight.setVisibility(View.GONE);
		guildRole = GongHuiApplication.getInstance().getCurrentUser().guildPrivilege;
	}
	
	@Override
	public void onShow(Object data) {
		super.onShow(data);
		// guildInfo keeps its previous value when data is not a GuildDetail. It is only passed on
		// to the transfer page.
		if (data instanceof GuildDetail) { 
			guildInfo = (GuildDetail) data;
		}
		updateButtons(guildRole);
		requestQuitInfo();
	}
	
	/**
	 * Role 1 shows the transfer button and relabels the leave button as dissolve. Roles 2 and 3
	 * hide transfer and the instructions. Any other value leaves the inflated layout unchanged.
	 */
	private void updateButtons(int guildRole) {
		if (guildRole == 1) {
			mBtnTransferGuild.setVisibility(View.VISIBLE);
			mBtnLogoutGuild.setText(activity.getResources().getString(R.string.guild_dissolve));
		} else  if (guildRole == 2 || guildRole == 3) {
			mBtnTransferGuild.setVisibility(View.GONE);
			mTextInstructions.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * Runs on each showing and from the retry dialog. The loading dialog's callback hides this
	 * page, and QuitGuildRequest.onStart closes that dialog when the request starts.
	 */
	final void requestQuitInfo() {
		QuitGuildCloseListener closeListener = new QuitGuildCloseListener(this);
		JSONObject packet;
		try {
			JSONObject params = new JSONObject();
			params.put("guild_id", GongHuiApplication.getInstance().getCurrentUser().guildId);
			params.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			packet = new JSONObject();
			packet.put("DATA", params);
			packet.put("URL", "/guild/quitRetain");
			AppUtils.openDialog(activity, null, closeListener);
			ActionManager.getInstance().send(new QuitGuildRequest(this, 6, packet));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the whole response root rather than its result object. Missing numeric keys read as 0
	 * through optInt.
	 */
	void showQuitInfo(JSONObject json) {
		if (json != null) {
			int totalUser = json.optInt("total_user");
			// A total of 0, or a missing key, leaves the member count text as inflated.
			if (totalUser != 0) {
				mGuildMemberCount.setText(Html.fromHtml(activity.getString(R.string.guild_quit_member_count, totalUser)));
			}
			
			// A role 1 user cannot dissolve a guild with more than 50 members. For example,
			// total_user 51 disables the button and shows the tip, while 50 still allows it.
			if (guildRole == 1 && totalUser > 50) {
				mBtnLogoutGuild.setEnabled(false);
				mTextInstructions.setText(activity.getString(R.string.guild_can_not_dismiss_tips));
				mTextInstructions.setVisibility(View.VISIBLE);
			}
			
			// A ka_retain_count of 0 shows the lost-chance text; any other value, such as 3, is
			// formatted into the gift string.
			if (json.optInt("ka_retain_count") == 0) {
				mGiftCount.setText(activity.getString(R.string.guild_quit_lose_the_chance_to_receive_gift));
			} else {
				mGiftCount.setText(Html.fromHtml(activity.getString(R.string.guild_quit_gift, json.optInt("ka_retain_count"))));
			}
			// join_time is inserted into the hours string unchanged.
			mTextRemainTime.setText(Html.fromHtml(activity.getString(R.string.guild_quit_hours, json.optInt("join_time"))));
			JSONArray membersArray = json.optJSONArray("members");
			if (membersArray != null && membersArray.length() > 0) {
				for (int i=0; i<membersArray.length();i++) {
					JSONObject itemObj = membersArray.optJSONObject(i);
					// Skips the entry whose user_id matches the current user, so only other
					// members' avatars are added.
					if (itemObj != null && itemObj.optInt("user_id") != GongHuiApplication.getInstance().
							getCurrentUser().userId) {
						addMemberItem(itemObj);
					}
				}
			}
		}
	}
	
	private void addMemberItem(JSONObject json) {
		if (json != null) {
			// Inflated with no parent, so the container supplies default layout parameters when
			// the view is added.
			View itemView = LayoutInflater.from(activity).inflate(R.layout.page_member_logo_item, null);
			RoundImageView roundImageView =  (RoundImageView) itemView.findViewById(R.id.iv_member_logo_item);
			AppUtils.loadThumbnail(roundImageView,
					json.optString("logo_url"),R.drawable.user_default_avatar );
			mLLLMemberItem.addView(itemView);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back :
			AppUtils.closeDialog(activity);
			hideAnimated(true);
			break;
		case R.id.btn_transfer_guild:
			// Passes the GuildDetail received in onShow, which is null if none was ever given.
			activity.showPage(TransferGuildPage.class, true, guildInfo);
			break;
		case R.id.btn_logout_guild:
			confirmQuit(guildRole);
			break;
			
			
		}
	}
	
	/**
	 * The confirm listener gets the same role, so one value picks both the prompt text here and
	 * the action there. A role outside 1 to 3 shows no dialog.
	 */
	private void confirmQuit(int guildRole) {
		QuestionAlertDialog qDialog = new QuestionAlertDialog(activity, new QuitGuildConfirmListener(this, guildRole));
		if (guildRole == 1) {
			qDialog.showWithButtons(activity.getResources().getString(R.string.guild_dissolve_confirm),
							activity.getResources().getString(R.string.btn_text_confirm),
							activity.getResources().getString(R.string.btn_text_cancel));
		} else if (guildRole == 2 || guildRole == 3) {
			qDialog.showWithButtons(activity.getResources().getString(R.string.guild_quit_confirm),
					activity.getResources().getString(R.string.btn_text_confirm),
					activity.getResources().getString(R.string.btn_text_cancel));
		}
	}
	
	/**
	 * Shown only while this page is on top. Confirming sends the quit info request again, and
	 * cancelling hides the page.
	 */
	final void showRetryDialog() {
		if (activity.getPageManager().getTopPage() == this) {
			QuitGuildRetryListener retryListener = new QuitGuildRetryListener(
					this);
			AppUtils.openDialogWithListener(activity, null, retryListener);
		}
	}
}
