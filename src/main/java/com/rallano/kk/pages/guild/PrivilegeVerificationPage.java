/*
 * Shows three join-permission choices for a guild, each a row with a check box, and tracks the
 * selection in permissionType. setData takes the current type as an Integer and ticks the matching
 * box. Tapping a row sets the type, refreshes the boxes and closes the page at once. The right
 * header button stays hidden, so there is no separate save step.
 */
package com.rallano.kk.pages.guild;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;

@LayoutId(value = R.layout.privilege_qualification)
public class PrivilegeVerificationPage extends AnimatedPage implements View.OnClickListener {
	
	
	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;
	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;
	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;
	private CheckBox permitAllBox;
	private CheckBox permitNoneBox;
	private CheckBox needVerificationBox;
	/**
	 * Stays 0 until setData or a row tap sets it, and with 0 none of the boxes is ticked.
	 */
	private int permissionType = 0; //1 允许人人加入 2需要验证 3不允许任何人加入

	
	public PrivilegeVerificationPage(PageActivity pageActivity) {
		super(pageActivity);
		findViews();
		
	}
		
	/**
	 * Returns the page so the call can be chained; it replaces the title set in findViews.
	 */
	public PrivilegeVerificationPage setTitle(String number) {
		mCommTitle.setText(number);
		return this;		
	}
	
	private void findViews() {
		mCommTitle.setText(R.string.privilege_verification_type);
		mCommRight.setVisibility(View.GONE);
		findView(R.id.layout_privilege_permit_all).setOnClickListener(this);
		findView(R.id.layout_privilege_permit_none).setOnClickListener(this);
		findView(R.id.layout_privilege_need_verification).setOnClickListener(this);
		
		permitAllBox = (CheckBox) findView(R.id.iv_checkbox_privilege_permit_all);
		permitNoneBox = (CheckBox) findView(R.id.iv_checkbox_privilege_permit_none);
		needVerificationBox = (CheckBox) findView(R.id.iv_checkbox_privilege_need_verification);
	}

	/**
	 * Clears all three boxes first, so exactly one is ticked for types 1 to 3 and none for any
	 * other value, such as 0.
	 */
	private void updateCheckBoxes() {
		permitAllBox.setChecked(false);
		permitNoneBox.setChecked(false);
		needVerificationBox.setChecked(false);
		
		if (permissionType == 1) {
			permitAllBox.setChecked(true);
		}
		
		if (permissionType == 2) {
			needVerificationBox.setChecked(true);
		}

		if (permissionType == 3) {
			permitNoneBox.setChecked(true);
		}
	}
	
	private void setPermissionType(int type) {
		this.permissionType = type;
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_privilege_permit_all:
			setPermissionType(1);
			updateCheckBoxes();
			hideAnimated(true);
			break;

		// The permit-none row maps to 3, not 2; code 2 belongs to the verification row below.
		case R.id.layout_privilege_permit_none:
			setPermissionType(3);
			updateCheckBoxes();
			hideAnimated(true);
			break;
			
		case R.id.layout_privilege_need_verification:
			setPermissionType(2);
			updateCheckBoxes();
			hideAnimated(true);
			break;
			
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		}

	}
	
	@Override
	public void setData(Object data) {
		// Non-null data must be an Integer; null keeps the current type and boxes.
		if (data != null) {
			this.permissionType = (Integer)data;
			updateCheckBoxes();
		}
		super.setData(data);
	}

	/**
	 * Re-applies the current permissionType through setData when the page stops, so the boxes and
	 * the value given to super.setData match the last choice.
	 */
	@Override
	public void onStop() {
		setData(permissionType);
	}
	
}
