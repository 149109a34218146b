/*
 * Transfer-group screen built on the group member list: it retitles the page and keeps the right
 * button hidden, even when the base page asks to enable it. Tapping an entry other than the
 * current user shows a confirmation dialog; TransferConfirmListener then calls transferGroup,
 * which builds the /group/transfer request, and submitTransfer shows a loading page and sends it
 * with TransferCallback. On success TransferCallback calls navigateBack to return to the group
 * list page.
 */
package com.rallano.kk.pages.group;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.personal.GroupListPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让群
 */
public class TransferGroupPage extends GroupMemberListPage {
	
	public TransferGroupPage(PageActivity activity) {
		super(activity);
	}
	
	@Override
	public void onShow(Object data) {
		super.onShow(data);
		mCommTitle.setText("转让群");
		mCommRight.setVisibility(View.GONE);
	}
	@Override
	public void setRightEnabled(boolean enabled) {
		mCommRight.setVisibility(View.GONE);
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final GroupInfo targetObj = (GroupInfo) parent.getItemAtPosition(position);
		// Null entries and the current user's own entry are ignored.
		if (null == targetObj || targetObj.getOwnerId() == GongHuiApplication.getInstance().getCurrentUser().userId)
			return;
		showTransferConfirm(groupId, targetObj.getOwnerId(), targetObj.getGroupName());
	}
	
	private void showTransferConfirm(final int groupId, final int ownerId, String groupName){
		ConfirmCancelListener listener = new TransferConfirmListener(this,
				ownerId);
		QuestionAlertDialog qad = new QuestionAlertDialog(activity, listener);
		qad.showWithButtons(activity.getResources().getString(R.string.group_transfer_confirm, groupName), 
				activity.getResources().getString(R.string.btn_text_confirm), activity.getResources().getString(R.string.btn_text_cancel));
	}
	
	/**
	 * Request body: user_id is the current user, group_id comes from targetObj (0 if absent, per
	 * optInt), and transfer_id is the receiving user.
	 */
	public void transferGroup(final PageActivity activity, JSONObject targetObj, final int ownerId) {
		try {
			JSONObject data = new JSONObject();
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser()
					.userId);
			data.put("group_id", targetObj.optInt("group_id"));
			data.put("transfer_id", ownerId);
			
			JSONObject joCreate = new JSONObject();
			joCreate.put("DATA", data);
			joCreate.put("URL", "/group/transfer");
			submitTransfer(activity, targetObj, joCreate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void submitTransfer(final PageActivity activity,
			JSONObject targetObj, JSONObject data) {
		AppUtils.openPage(activity, "正在提交请求,请稍候...");
		TransferCallback dialogCallback = new TransferCallback(this, 6,
				data, activity, targetObj);
		ActionManager.getInstance().send(dialogCallback);
	}
	
	/**
	 * 返回群列表页
	 */
	void navigateBack(PageActivity activity) {
		// If GroupListPage is in the stack, this shows the page at getPageCount() minus its index;
		// for example, 5 pages with index 2 gives showPageAt(3). Otherwise it shows the page at
		// getPageDepth() - 1.
		int groupPageDepth = activity.getPageManager().indexOf(GroupListPage.class);
		if (groupPageDepth != -1) {
			activity.getPageManager().showPageAt(activity.getPageManager().getPageCount() - groupPageDepth, true, true);
		} else {
			activity.getPageManager().showPageAt(activity.getPageDepth() - 1, true, true);
		}

	}
	
}
