/*
 * Shows a guild gift's detail and lets the user claim it. onArgsSet reads ka_id and guild_id from
 * a Bundle, and loadDetail posts a "/ka/detail" request through ActionManager. parseGift and
 * bindGift map the response onto a GiftInfo and then onto the page views. A tap on the code item
 * calls submitReceive, whose KaBoxReceiveCallback passes success to onReceiveSuccess; that marks
 * the gift claimed, lowers stock by one, rebinds and opens GiftCodeDialog. Every later request
 * reuses the kaId and guildId stored by onArgsSet.
 */
package com.rallano.kk.pages.gift.detail;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.pages.share.SharePage;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;
import com.rallano.kk.utils.RichTextBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildGiftDetailPage extends GiftPackDetailPage {
	
	GiftInfo giftInfo;
	private long kaId;
	private int guildId;

	public GuildGiftDetailPage(PageActivity activity) {
		super(activity);
		
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("gift_detail_page```");
		
		setupViews();
	}

	@Override
	public void onArgsSet(Object data) {
		if(data != null) {
			// data must be a Bundle; any other non-null type fails at this cast.
			Bundle param = (Bundle)data;
			kaId = param.getLong("ka_id");
			guildId = param.getInt("guild_id");
			loadDetail(kaId, guildId);
		}
		
		super.onArgsSet(data);
	}
	
	protected void bindGift(GiftInfo giftInfo) {
		if(giftInfo != null) {
			showHeader(true);
			setName(giftInfo.getName());
			// The description field holds logo_url (see parseGift), so it serves as the avatar
			// image.
			loadAvatar(giftInfo.getDescription());
			
			loadHtml(giftInfo.getCover());
			
			// size and total hold exchange_start_time and exchange_end_time, so the line reads
			// "start 至 end".
			setExchangeTime(new RichTextBuilder(activity)
			.setColorResource(R.color.color_99)
			.append("使用有效期: ")
			.setColorResource(R.color.color_66)
			.append(DateUtil.formatDateTime(giftInfo.getSize()))
			.append(" 至 ")
			.append(DateUtil.formatDateTime(giftInfo.getTotal()))
			.getSpannable()
			);
			// parseGift never sets icon; it is filled by onReceiveSuccess, which makes the code
			// row appear after a claim.
			if(!TextUtils.isEmpty(giftInfo.getIcon())) {
				showCodeItem(true);
				setCodeValue(giftInfo.getIcon());
			}
			//set the content info
			setContent(Html.fromHtml(AppUtils.formatClaimableCount(giftInfo.getRank())));
			// GiftButtonState reads rank and level, so it reflects any change made before this
			// rebind.
			bindAction(new GiftButtonState(this, giftInfo));
		}
	}

	private void setupViews() {
		setTitle(activity.getString(R.string.gift_detail));
		showBack(true);
	}

	@Override
	protected void onRightClick(View v) {
		if(giftInfo != null) {
			// When the gift has no title, the name is used as the share text as well.
			String title = giftInfo.getName();
			String text = title;
			if(!TextUtils.isEmpty(giftInfo.getTitle())) {
				text = giftInfo.getTitle();
			}

			Bundle param = new Bundle(); 
			param.putString("text", text);
			param.putString("title", title);
			param.putInt("guild_id", guildId);
			param.putLong("gift_id", giftInfo.getId());
			param.putString("image_url", giftInfo.getDescription());
			param.putInt("gift_type", 3);

			SharePage page = new SharePage(activity);
			page.showWithData(param, true);
		}
	}

	@Override
	protected void onCodeItemClick(View v) {
		submitReceive();
	}
	
	/**
	 * The request is built before the progress page opens, so a JSONException sends nothing and
	 * leaves no page open.
	 */
	final void submitReceive() {
		try {
			JSONObject json = buildReceiveRequest(kaId);

			AppUtils.openPage(activity, "正在提交请求,请稍候...");
			ActionManager.getInstance().send(new KaBoxReceiveCallback(this, 
					6, json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps user_id, ka_id and guild_id under DATA, with the endpoint path under URL, the same
	 * envelope loadDetail builds.
	 */
	JSONObject buildReceiveRequest(long id) throws JSONException {
		JSONObject inner = new JSONObject();
		inner.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
		inner.put("ka_id", id);
		inner.put("guild_id", guildId);

		JSONObject root = new JSONObject();
		root.put("DATA", inner);
		root.put("URL", "/ka/kaboxDispatch");

		return root;
	}
	
	/**
	 * Receives the full response; code, params and instance_id are copied into the Bundle handed
	 * to GiftCodeDialog.
	 */
	void onReceiveSuccess(JSONObject result) {
		Bundle data = new Bundle();
		data.putString("params", result.optString("params"));
		data.putString("code", result.optString("code"));
		data.putLong("instance_id", 
				JsonUtils.getLong(result, "instance_id"));
		
		showCodeItem(true);
		setCodeValue(data.getString("code"));
		giftInfo.setIcon(data.getString("code"));
		
		// Level 1 plus one less rank makes GiftButtonState show "已领取" and disables the action; for
		// example, rank 5 becomes 4. If rank drops from 1 to 0, the label reads "抢光" instead.
		giftInfo.setLevel(1);
		giftInfo.setRank(giftInfo.getRank() - 1);
		bindGift(giftInfo);
		this.showPage(GiftCodeDialog.class, false, data);
		
		GongHuiApplication.getInstance().getDbHelper().reportQuietly(
				"gift_pack_receive`game_details_success``");
	}
	
	void loadDetail(long kaId, int gid) {
		RefreshOnCancelAction action = new RefreshOnCancelAction(this);
		try {
			UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
			JSONObject params = new JSONObject();
			params.put("user_id", user.userId);
			params.put("guild_id", gid);
			params.put("ka_id", kaId);
			
			JSONObject json = new JSONObject();
			json.put("DATA", params);
			json.put("URL", "/ka/detail");
			
			AppUtils.openDialog(activity, null, action);
			ActionManager.getInstance().send(new KaInfoRequest(this, 6, json,
					kaId, gid));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Missing fields fall back to optString/optInt defaults ("" and 0), and a null result yields
	 * an empty GiftInfo.
	 */
	GiftInfo parseGift(JSONObject result) {
		GiftInfo giftInfo = new GiftInfo();
		if(result != null) {
			giftInfo.setId(JsonUtils.getLong(result, "ka_id"));
			giftInfo.setName(result.optString("name"));
			giftInfo.setDescription(result.optString("logo_url"));
			giftInfo.setSize(JsonUtils.getLong(result, "exchange_start_time"));
			giftInfo.setTotal(JsonUtils.getLong(result, "exchange_end_time"));
			giftInfo.setCover(result.optString("detail_html"));
			giftInfo.setRank(result.optInt("remain_count"));
		}
		return giftInfo;
	}

	@Override
	protected void onBackClick(View v) {
		// Any open dialog is closed first, then the page hides with animation.
		AppUtils.closeDialog(activity);
		hideAnimated(true);
	}
	
	final void confirmReload(long kaId, int gid) {
		// The reload prompt appears only while this page is on top, so a late reply never opens a
		// dialog over another page.
		if(activity.getPageManager().getTopPage() == this) {
			KaInfoRetryAction action = new KaInfoRetryAction(this, kaId, gid);
			AppUtils.openDialogWithListener(activity, null, action);
		}
	}
}
