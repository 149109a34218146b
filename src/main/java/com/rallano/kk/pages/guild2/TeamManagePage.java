/*
 * Team management screen. Given a GuildDetail, it builds a grid of entries that depends on the
 * user's role, loads the user's contribution and feats, and opens the matching page when an entry
 * is tapped. It also runs the logo change: a cropped gallery image goes to LogoUploadTask, the
 * resulting URL is saved through updateGuildLogo and GuildLogoUpdateCallback, and failures return
 * to onLogoUploadFailed. setData must run before the grid is usable, because both the items and
 * the adapter are created there.
 */
package com.rallano.kk.pages.guild2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.common.CancelListener;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.guild.GuildInfoPage;
import com.rallano.kk.pages.guild.GuildIntroductionPage;
import com.rallano.kk.pages.guild.GuildMemberPage;
import com.rallano.kk.pages.guild.QuitGuildPage;
import com.rallano.kk.pages.guild.group.OrganizationPage;
import com.rallano.kk.pages.guildgift.GuildGiftPackPage;
import com.rallano.kk.pages.main.guild2.GuildDetail;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.ImageCropper;
import com.rallano.kk.utils.RichTextBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value = R.layout.page_team_management)
public class TeamManagePage extends TitleBarPage implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	@BindView(id = R.id.layout_container)
	private ViewGroup mLayoutContainer;
	@BindView(id = R.id.gridView, listeners = AdapterView.OnItemClickListener.class)
	private GridView mGridView;

	private TextView contributionText;
	private TextView featsText;

	private GuildDetail teamDetail;
	/**
	 * Entries in display order, read live by TeamManageAdapter and filled only by
	 * buildManageItems.
	 */
	List manageItems;

	public TeamManagePage(PageActivity activity) {
		super(activity);
		manageItems = new ArrayList();
		initViews();
		// onActivityResult relies on this to turn the gallery crop result into a bitmap.
		imagePicker = new ImageCropper(activity);
	}
	
	private void initViews() {
		this.setTitle(this.mActivity.getString(R.string.team_manage));
		this.setRightVisibility(View.GONE);
		
		this.findView(R.id.rel_layout_feats).setOnClickListener(this);
		
		contributionText = (TextView) this.findView(R.id.tv_contribution);
		featsText = (TextView) this.findView(R.id.tv_feats);

	}
	
	@Override
	public void setData(Object arg) {
		super.setData(arg);
		
		// Only a GuildDetail is accepted; null or any other type throws.
		if (!(arg instanceof GuildDetail)) {
			throw new IllegalArgumentException("arg is not GuildDetail");
		}
		
		this.teamDetail = (GuildDetail) arg;

		// Only members and managers load contribution data. Any other viewer gets the contribution
		// row hidden and never sends the request.
		if (this.teamDetail.isMember() || this.teamDetail.isManager()) {
			loadContributionData();
		} else {
			this.findView(R.id.rel_layout_feats).setVisibility(View.GONE);
		}
		
		// Items are appended without clearing manageItems, so each call to setData adds another
		// full set of entries.
		buildManageItems();
		
		// 设置适配器.
		setupGridAdapter();
	}
	
	private void setupGridAdapter() {
		final TeamManageAdapter adapter = new TeamManageAdapter(this);
		this.mGridView.setAdapter(adapter);
	}
	
	/**
	 * Order here is grid order. Everyone gets six entries; a president also gets the setting entry
	 * after fans, and a manager gets the exit entry last, so someone who is both sees eight.
	 */
	private void buildManageItems() {
		TeamManageItem item = new TeamManageItem(this);
		item.iconRes = R.drawable.ic_manage_group;
		item.label = "战队群";
		this.manageItems.add(item);
		
		item = new TeamManageItem(this);
		item.iconRes = R.drawable.ic_manage_member;
		item.label = "队员";
		this.manageItems.add(item);
	
		item = new TeamManageItem(this);
		item.iconRes = R.drawable.ic_manage_fans;
		item.label = "粉丝";
		this.manageItems.add(item);
		
		if (this.teamDetail.isPresident()) {
			item = new TeamManageItem(this);
			item.iconRes = R.drawable.ic_manage_setting;
			item.label = "战队设置";
			this.manageItems.add(item);
			
		}
		
		item = new TeamManageItem(this);
		item.iconRes = R.drawable.ic_manage_profile;
		item.label = "战队信息";
		this.manageItems.add(item);

		item = new TeamManageItem(this);
		item.iconRes = R.drawable.ic_manage_benefit;
		item.label = "星级福利";
		this.manageItems.add(item);
		
		
		item = new TeamManageItem(this);
		item.iconRes = R.drawable.ic_manage_giftmanage;
		item.label = "礼包管理";
		this.manageItems.add(item);
		
		if (this.teamDetail.isManager()) {
			item = new TeamManageItem(this);
			item.iconRes = R.drawable.ic_manage_exit;
			item.label = "退出战队";
			this.manageItems.add(item);
		}
	}

	
	/**
	 * Looks up only the current user's own record, with page_size 1 and the user's id as keyword,
	 * so the callback reads list entry 0. Members query the fans search and everyone else, which
	 * from setData means managers, queries the member search.
	 */
	private void loadContributionData() {
		try {
			
			// DATA
			JSONObject dataJsonObj = new JSONObject();
			dataJsonObj.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			dataJsonObj.put("guild_id", this.teamDetail.guildId);
			dataJsonObj.put("page", 1);
			dataJsonObj.put("page_size", 1);
			dataJsonObj.put("type", 2);
			
			dataJsonObj.put("keyword", String.valueOf(GongHuiApplication.getInstance().getCurrentUser().userId));
			
			// Root container
			JSONObject postData = new JSONObject();
			postData.put("DATA", dataJsonObj);
			// 接口URL
			if (teamDetail.isMember()) {
				postData.put("URL", "/ghcm/guild.searchFans");
			} else {
				postData.put("URL", "/ghcm/guild.searchMember");
			}
			
			// 构造请求任务
			final ActionRequest dataRequest = new TeamContributionCallback(this, 6, postData);
			
			// 提交到调度器
			ActionManager.getInstance().send(dataRequest);
		} catch (JSONException e) {
			// A JSON error is only printed, no request is sent and the contribution texts stay as
			// they were.
			e.printStackTrace();
		}
	}
	
	/**
	 * A negative value shows --. For example, contribution -1 and feat 12 give -- and 12, each
	 * value drawn in color_e43 after its label in color_99.
	 */
	void showContributionFeats(final int contribution, final int feat) {

		final String featValue = feat < 0 ? "--" : String.valueOf(feat);
		final String contribText = contribution < 0 ? "--" : String.valueOf(contribution);
		
		contributionText.setText(new RichTextBuilder(this.mActivity).setColorResource(R.color.color_99).append("我的贡献: ").setColorResource(R.color.color_e43).append(contribText).getSpannable());
		
		featsText.setText(new RichTextBuilder(this.mActivity).setColorResource(R.color.color_99).append("我的功勋: ").setColorResource(R.color.color_e43).append(featValue).getSpannable());
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// imagePicker decides whether this result belongs to it; only a non-null bitmap from the
		// gallery crop request code reaches the upload.
		Bitmap bitmap = imagePicker.onActivityResult(requestCode, resultCode, data);
		if (bitmap != null) {
			switch (requestCode) {
			case ImageCropper.REQUEST_CODE_IMAGE_CROP_FROM_GALLERY:
			{
				onImageChosen(bitmap);
			}
				break;
			}
		}
	}
	
	private ImageCropper imagePicker;
	private void onImageChosen(Bitmap image) {
		if (image != null) {
			uploadTeamLogo(image);
		}
	}
	
	private void uploadTeamLogo(final Bitmap image) {
		// The loading page opens before the background upload starts, so the callback's onStart
		// and onLogoUploadFailed can find it on top and close it.
		CancelListener cancel = new UploadCancelListener(this);
		
		AppUtils.openPage(mActivity, "正在上传头像,请稍候...", cancel); 
		
		// 上传图像, 并更新到战队.
		TaskRunner.execute(new LogoUploadTask(this, image));
		
	}
	
	/**
	 * Written by LogoUploadTask with the upload result before updateGuildLogo is called.
	 */
	String logoUrl;
	
	/**
	 * Sends the new URL for teamDetail's guild. The bitmap travels with the callback only so that
	 * the success path can cache it under that URL.
	 */
	void updateGuildLogo(final String logoUrl, final Bitmap logo) {
		final int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
		final int guildId = this.teamDetail.guildId;
		
		
		try {
			// DATA
			JSONObject dataJsonObj = new JSONObject();
			dataJsonObj.put("user_id", userId);

			dataJsonObj.put("logo_url", logoUrl);
			dataJsonObj.put("guild_id", guildId);

			// Root container
			JSONObject postData = new JSONObject();
			postData.put("DATA", dataJsonObj);

			// 接口URL
			postData.put("URL", "/guild/updateGuild");

			// 构造请求任务
			final ActionRequest modifyRequest = new GuildLogoUpdateCallback(this, 6, postData, userId, guildId, logoUrl, logo);
			
			// 提交到调度器
			ActionManager.getInstance().send(modifyRequest);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Closes the loading page only while it is still on top, so a page opened since then stays,
	 * and then always shows the retry toast.
	 */
	final void onLogoUploadFailed() {
		if (mActivity.getPageManager().getTopPage() instanceof LoadingDialogPage) {
			activity.goBack();
		}
		
		Toast.makeText(this.mActivity, "更新头像失败,请重试.", Toast.LENGTH_SHORT).show();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The icon resource is the action key, and each icon belongs to exactly one entry in
		// buildManageItems. Changing an icon there without changing the case here makes that entry
		// fall to default and do nothing.
		final TeamManageItem item = (TeamManageItem) this.manageItems.get(position);
		switch (item.iconRes) {
		case R.drawable.ic_manage_group: // 战队群.
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_zzjg```");
			activity.showPage(OrganizationPage.class, true, teamDetail);
			break;
		case R.drawable.ic_manage_member: // 队员
			activity.showPage(GuildMemberPage.class, true, teamDetail);
			break;
		case R.drawable.ic_manage_fans: // 粉丝
			activity.showPage(FansMemberPage.class, true, teamDetail);
			break;
		case R.drawable.ic_manage_setting: // 战队设置
			activity.showPage(TeamUpdateInfoPage.class, true, teamDetail);
			
			
			break;
		case R.drawable.ic_manage_profile: // 战队信息
			// A president opens GuildIntroductionPage with no data; anyone else opens
			// GuildInfoPage with the guild id.
			if (this.teamDetail.isPresident()) {
				activity.showPage(GuildIntroductionPage.class, true);
			} else {
				activity.showPage(GuildInfoPage.class, true, this.teamDetail.guildId);
			}
			break;
		case R.drawable.ic_manage_benefit: 
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_class```");
			AppUtils.openGuildLevelPage(this.mActivity, this.teamDetail.guildId);
			break;
		case R.drawable.ic_manage_exit: 
			activity.showPage(QuitGuildPage.class, true, this.teamDetail);
			break;
		case R.drawable.ic_manage_giftmanage:
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_pack_admin```");
			// The gift pack page is built and shown directly rather than through showPage, and it
			// receives only the guild id.
			GuildGiftPackPage giftPackPage = new GuildGiftPackPage(mActivity, this.teamDetail.guildId);
			giftPackPage.showWithData(null, true);
			break;
		default:
			break;
		}
	}
}
