/*
 * Shows a third-party gift's detail, works out which claim path applies and runs the claim.
 * onArgsSet keeps the passed JSONObject as detailJson, and loadDetail sends
 * "/ghcm/ka.thirdKaDetail"; DetailRequestCallback then stores parseGift's result in giftInfo and
 * calls bindGift. A code-item tap goes through resolveGiftType and handleGiftType, which may
 * confirm a feat cost or check for an installed package. submitReceive then sends
 * "/ghcm/ka.getThirdKa" through ThirdKaReceiveCallback. parseGift, submitReceive, sharing and the
 * manage page all read detailJson, so they depend on onArgsSet having received a JSONObject.
 */
package com.rallano.kk.pages.gift.detail;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.common.AlertDialogPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.pages.gift.status.ClaimStatus;
import com.rallano.kk.pages.giftpack2.GiftPackManagePage;
import com.rallano.kk.pages.share.SharePage;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;
import com.rallano.kk.utils.RichTextBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page for a third-party gift. The JSON passed to onArgsSet supplies ka_id and is kept
 * for claiming, sharing and the manage page.
 */
public class ThirdKaDetailPage extends GiftPackDetailPage {
	
	/**
	 * Set by DetailRequestCallback after a successful detail load and null until then, which
	 * blocks sharing and makes the package check return false.
	 */
	GiftInfo giftInfo;
	private JSONObject detailJson;
	/**
	 * Combined with the user's guild privilege in bindGift to decide whether the manage entry is
	 * shown.
	 */
	private boolean canReceive = false;
	/**
	 * When true, the content shows remain_count of total_count as a remaining percent; otherwise
	 * it shows only auto_remain_count.
	 */
	private boolean encodedDetail = false;

	public ThirdKaDetailPage(PageActivity activity) {
		super(activity);
		
		setupViews();
	}
	
	public void setCanReceive(boolean canReceive) {
		this.canReceive = canReceive;
	}
	
	public void setEncodedDetail(boolean flag) {
		this.encodedDetail = flag;
	}

	private void setupViews() {
		setTitle(activity.getString(R.string.gift_detail));
		showBack(true);
	}

	@Override
	public void onArgsSet(Object data) {
		// Only a JSONObject is accepted; any other argument leaves detailJson unchanged and loads
		// nothing.
		if(data != null && data instanceof JSONObject) {
			detailJson = (JSONObject)data;
			long giftId = JsonUtils.getLong(detailJson, "ka_id");
			loadDetail(giftId);
		}
		
		super.onArgsSet(data);
	}
	
	@Override
	protected void onBackClick(View v) {
		AppUtils.closeDialog(activity);
		hideAnimated(true);
	}
	
	void loadDetail(final long giftId) {
		// Given to the loading dialog; its callback hides this page.
		LoadingListenerAdapter listener = new LoadingListenerAdapter(this);
		try {
			JSONObject json = buildDetailRequest(giftId);
			
			AppUtils.openDialog(activity, null, listener);
			ActionManager.getInstance().send(
					new DetailRequestCallback(this, 6, json, giftId));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private JSONObject buildDetailRequest(long giftId) throws JSONException {
		JSONObject inner = new JSONObject();
		inner.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
		inner.put("ka_id", giftId);
		
		JSONObject root = new JSONObject();
		root.put("DATA", inner);
		root.put("URL", "/ghcm/ka.thirdKaDetail");
		
		return root;
	}
	
	void confirmReload(long giftId) {
		// Shown only while this page is on top, so a reply arriving after the user has left opens
		// no prompt elsewhere; confirming reloads giftId.
		if(activity.getPageManager().getTopPage() == this) {
			ReceiveConfirmCallback callback = new ReceiveConfirmCallback(this, giftId);
			AppUtils.openDialogWithListener(activity, null, callback);
		}
	}

	protected void bindGift(GiftInfo giftInfo) {
		if(giftInfo != null) {
			showHeader(true);
			setName(giftInfo.getName());
			loadAvatar(giftInfo.getDescription());
			
			// cover holds detail_html, set by parseGift.
			loadHtml(giftInfo.getCover());
			
			setExchangeTime(new RichTextBuilder(activity)
								.setColorResource(R.color.color_99)
								.append("使用有效期: ")
								.setColorResource(R.color.color_66)
								.append(DateUtil.formatDateTime(giftInfo.getSize()))
								.append(" 至 ")
								.append(DateUtil.formatDateTime(giftInfo.getTotal()))
								.getSpannable()
							);
			if(!TextUtils.isEmpty(giftInfo.getIcon())) {
				showCodeItem(true);
				setCodeValue(giftInfo.getIcon());
			}
			//set the describe
			setDescribe(giftInfo.getUrl());
			//set the content info
			if(encodedDetail) {
				setContent(Html.fromHtml(AppUtils.formatRemainingPercent(
						AppUtils.percent(giftInfo.getRank(), giftInfo.getCount()))));
			} else {
				setContent(Html.fromHtml(AppUtils.formatClaimableCount(giftInfo.getScore())));
			}
			
			// level holds ka_status, so the claim button state follows the server's status value.
			bindAction(new ClaimStatus(giftInfo.getLevel()));
			
			// only user types 1 and 3 may manage the gift pack
			if((GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 1
					|| GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 3)
					&& canReceive) {
				showManageGiftPack(true);
			} else {
				showManageGiftPack(false);
			}
		}
	}
	
	/**
	 * Returns an empty GiftInfo whose fields keep their defaults when either the response or
	 * detailJson is null.
	 */
	GiftInfo parseGift(JSONObject object) {
		GiftInfo giftInfo = new GiftInfo();
		if(object != null && detailJson != null) {
			giftInfo.setId(JsonUtils.getLong(object, "ka_id"));
			giftInfo.setName(object.optString("name"));
			giftInfo.setDescription(object.optString("logo_url"));
			giftInfo.setCount(object.optInt("total_count"));//total count
			giftInfo.setLimit(object.optInt("assigned_count"));
			giftInfo.setRank(object.optInt("remain_count"));
			giftInfo.setScore(object.optInt("auto_remain_count"));
			giftInfo.setFlag(object.optInt("auto_total_count"));
			
			giftInfo.setType(object.optInt("status"));
			giftInfo.setLevel(object.optInt("ka_status"));
			giftInfo.setUrl(object.optString("ka_from"));
			// code holds verify_package, a JSON string later parsed by checkUnpackRequirement,
			// while icon holds any claim code already issued.
			giftInfo.setCode(object.optString("verify_package"));
			giftInfo.setIcon(object.optString("code"));
			giftInfo.setSize(JsonUtils.getLong(object, "exchange_start_time"));
			giftInfo.setTotal(JsonUtils.getLong(object, "exchange_end_time"));
			giftInfo.setCover(object.optString("detail_html"));
		}
		return giftInfo;
	}

	@Override
	protected void onCodeItemClick(View v) {
		int giftType = resolveGiftType(detailJson);
		handleGiftType(giftType);
	}
	
	// 2: costs feat, 1: costs contribution, 3: needs a game package, 0: free
	int resolveGiftType(JSONObject detail) {
		// Checks run in order and the first match wins. For example, feat 10 with contribution 5
		// gives 2, feat 0 with contribution 5 gives 1, and only when both are zero does a
		// non-empty verify_package give 3. A null detail gives 0.
		int type = 0;
		if(detail != null) {
			if(detail.optInt("feat") > 0) {
				type = 2;
			} else if(detail.optInt("contribution") > 0) {
				type = 1;
			} else if(!TextUtils.isEmpty(detail.optString("verify_package"))) {
				type = 3;
			}
		}
		return type;
	}
	
	void handleGiftType(int type) {
		// Values from resolveGiftType are 0 to 3, all of which pass this check.
		if(type >= 0) {
			switch(type) {
			// Gifts that cost contribution are submitted at once, with no confirmation.
			case 1:
				submitReceive();
				break;
				
			case 2:
				// Builds "领取<name>" in grey, the feat deduction in red and the closing question in
				// grey. The builder itself is passed to the dialog, and the dialog's confirm
				// listener runs submitReceive.
				RichTextBuilder builder = new RichTextBuilder(activity);
				builder.setColorResource(R.color.color_99)
					.append("领取" + detailJson.optString("name") + "\n")
					.setColorResource(R.color.color_red)
					.append("将扣除" + detailJson.optInt("feat") + "功勋")
					.setColorResource(R.color.color_99)
					.append(",是否继续?")
					.getSpannable();
				
				QuestionAlertDialog confirmPage = new QuestionAlertDialog(
						activity, new RetryReceiveListener(this));
				confirmPage.setTitle("提示");
				confirmPage.setAlertVisible(true);
				confirmPage.showWithInfo(builder, "确定领取", "取消");
				break;
				
			case 3:
				// Claims only when the verify_package conditions are approved and the named
				// package is installed; otherwise nothing is sent, and checkUnpackRequirement may
				// already have shown an alert.
				if(checkUnpackRequirement()) {
					submitReceive();
				}
				break;
			
			// Type 0, a free gift, is also submitted directly.
			default:
				submitReceive();
				break;
			}
		}
	}

	@Override
	protected void onDescribeClick(View v) {
		if(detailJson != null) {
        	// Opened with fromType 3 and the raw detailJson as its data.
        	GiftPackManagePage page = new GiftPackManagePage(activity);
        	page.setFromType(3);
        	page.showWithData(detailJson, true);
        }
	}

	@Override
	protected void onRightClick(View v) {
		// Needs both the loaded gift and detailJson; the whole detailJson is shared as a string
		// under gift_info_json.
		if(giftInfo != null && detailJson != null) {
			String title = giftInfo.getName();
			String text = title;
			if(!TextUtils.isEmpty(giftInfo.getTitle())) {
				text = giftInfo.getTitle();
			}
			
			Bundle param = new Bundle(); 
			param.putString("text", text);
			param.putString("title", title);
			param.putLong("gift_id", giftInfo.getId());
			param.putString("image_url", giftInfo.getDescription());
			param.putString("gift_info_json", detailJson.toString());
			param.putInt("gift_type", 3);
			
			SharePage page = new SharePage(activity);
			page.showWithData(param, true);
		}
	}
	
	final void submitReceive() {
		try {
			// ka_id is taken from detailJson, the page argument, not from the loaded giftInfo.
			JSONObject json = buildReceiveRequest(
					JsonUtils.getLong(detailJson, "ka_id"));
			
			// The request is built before the progress page opens, so a JSONException sends
			// nothing and opens no page.
			AppUtils.openPage(activity, "正在提交请求,请稍候...");
			ActionManager.getInstance().send(new ThirdKaReceiveCallback(this, 
					6, json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads verify_package from the loaded giftInfo, whereas resolveGiftType read it from
	 * detailJson.
	 */
	private boolean checkUnpackRequirement() {
		boolean isInstalled = false;
		if(giftInfo != null) {
			if(!TextUtils.isEmpty(giftInfo.getCode())) {
				try {
					// The string must be a JSON object holding is_unpack and package_name. A parse
					// failure or a missing is_unpack is only logged and returns false with no
					// alert.
					JSONObject conditions = new JSONObject(giftInfo.getCode());
					// Any is_unpack value other than 1 shows the pending-approval alert and
					// returns false.
					isInstalled = (conditions.getInt("is_unpack") == 1);
					if(isInstalled) {
						//test if the pkg is installed or not
						try {
							PackageManager pm = activity.getPackageManager();
							// getApplicationInfo throws NameNotFoundException for a package that
							// is not installed, which shows the download hint and returns false.
							pm.getApplicationInfo(
									conditions.optString("package_name"), 0);
							isInstalled = true;
						} catch (PackageManager.NameNotFoundException e) {
							AlertDialogPage alertPage = new AlertDialogPage(activity);
							alertPage.showText("礼包需安装战队指定游戏安装包才能领取，" +
									"可到战队共享区进行下载。");
							isInstalled = false;
						}
					} else {
						AlertDialogPage alertPage = new AlertDialogPage(activity);
						alertPage.showText("验证条件审批中, 请稍后再试");
						isInstalled = false;
					}
				} catch (JSONException e) {
					Logger.error(e.toString());
				}
			}
		}
		return isInstalled;
	}
	
	/**
	 * Uses the same DATA and URL envelope as buildDetailRequest, pointed at the claim endpoint.
	 */
	private JSONObject buildReceiveRequest(long giftId) throws JSONException {
		JSONObject inner = new JSONObject();
		inner.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
        inner.put("ka_id", giftId);
		
		JSONObject root = new JSONObject();
		root.put("DATA", inner);
		root.put("URL", "/ghcm/ka.getThirdKa");
		
		return root;
	}
	
	/**
	 * Receives the full response; code, params and instance_id go into the Bundle handed to
	 * GiftCodeDialog.
	 */
	void onReceiveSuccess(JSONObject result) {
		Bundle data = new Bundle();
		data.putString("params", result.optString("params"));
		data.putString("code", result.optString("code"));
		data.putLong("instance_id", JsonUtils.getLong(result, "instance_id"));
		
		// An empty code leaves the code row as it was.
		if(!TextUtils.isEmpty(data.getString("code"))) {
			showCodeItem(true);
			setCodeValue(data.getString("code"));
			giftInfo.setIcon(data.getString("code"));
		}
		
		// Level 3 reaches ClaimStatus on the rebind. Score drops by one (for example, 8 becomes
		// 7), so the claimable count shown without encodedDetail falls too.
		giftInfo.setLevel(3);
		giftInfo.setScore(giftInfo.getScore() - 1);
		bindGift(giftInfo);
		this.showPage(GiftCodeDialog.class, false, data);
		// Posts GIFT_PACKS_GUILD_REFRESH with 3 as the payload so that listeners can refresh.
		EventBus.getInstance().post(EventType.GIFT_PACKS_GUILD_REFRESH, 3);
		
		GongHuiApplication.getInstance().getDbHelper().reportQuietly(
				"gift_pack_receive`game_details_success``");
	}
}
