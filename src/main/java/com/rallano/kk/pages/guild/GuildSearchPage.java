/*
 * Search screen for looking up a guild by its number. Each onShow focuses the field, raises the
 * keyboard, and reapplies titles, hint and numeric-only input, restoring the constructor's keyword
 * with the cursor at its end. The search button and the keyboard's done or search key both reach
 * searchGuild. searchGuild hides the keyboard, calls AppUtils.openPage with a waiting message, and
 * sends a "/guild/search" request handled by GuildSearchRequest.
 */
package com.rallano.kk.pages.guild;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.ClearEditText;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONObject;

@LayoutId(value=R.layout.page_find)
public class GuildSearchPage extends AnimatedPage implements View.OnClickListener{

	@BindView(value=R.id.btn_comm_back,listener=View.OnClickListener.class)
	private TextView mCommBack; //返回
	@BindView(value=R.id.btn_comm_right,listener=View.OnClickListener.class)
	private TextView mCommRight;
	@BindView(value=R.id.tv_comm_title)
	private TextView mCommTitle; //主标题
	@BindView(value=R.id.et_search)
	ClearEditText mETSearch; //搜索内容
	@BindView(value=R.id.btn_search,listener=View.OnClickListener.class)
	private Button mBtnSearch; //搜索按钮
	@BindView(value=R.id.tv_title)
	private TextView mTVTitle; //搜索界面标题
	@BindView(value=R.id.tv_alert)
	TextView mTvAlert; //警告提示信息
	
	private String keyword; // 搜索关键字
	
	//构造器：指定搜索关键字和提示信息
	public GuildSearchPage(PageActivity pageActivity, String title, String alertMSG) {
		super(pageActivity);
		this.keyword = title;
		mTvAlert.setText(alertMSG);
	}
	
	@Override
	public void onShow(Object arguments) {
		super.onShow(arguments);
		// Focus flags are set before requestFocus, and the keyboard is shown only if focus was
		// actually gained.
		mETSearch.setFocusable(true);
		mETSearch.setFocusableInTouchMode(true);
		mETSearch.requestFocus();
		if(mETSearch.hasFocus()) {
			InputVolumeUtil.showKeyboard(activity);
		}
		// Runs on every show, so a second show again puts the constructor keyword back into the
		// field, replacing whatever was typed.
		initViews();
	}
	
	@Override
	public void onHide() {
		// Uses the field's window token so the keyboard closes when the page is hidden.
		InputVolumeUtil.hideKeyboard(activity, mETSearch.getWindowToken());
	}

	private void initViews(){
		
		mCommTitle.setText("搜索战队");
		mTVTitle.setText("请输入战队号");
		mETSearch.setHint("请输入战队号");
		mETSearch.setInputType(InputType.TYPE_CLASS_NUMBER); //设置只能输入数字
		if(!TextUtils.isEmpty(keyword)) {
			mETSearch.setText(keyword);
			mETSearch.setSelection(mETSearch.getText().length()); // 设置光标位置
		}
		mETSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_comm_back: // 返回键
				hideAnimated(true);
				break;
			case R.id.btn_search: // 搜索按钮
				searchGuild(mETSearch.getText().toString().trim(), activity);
				break;
		}
	}
	
	public void searchGuild(String field, PageActivity pageActivity) {
		InputVolumeUtil.hideKeyboard(activity, mETSearch.getWindowToken());
		
		try{
			JSONObject data = new JSONObject();
			// The body nests type 2 and the keyword under DATA and the endpoint path under URL,
			// the same envelope RecommendGuildListPage builds.
			data.put("type", 2);
			data.put("keyword", field);
			JSONObject d = new JSONObject();
			d.put("DATA", data);
			d.put("URL", "/guild/search");
			AppUtils.openPage(pageActivity, "正在请求,请稍候...");
			ActionManager.getInstance().send(
					new GuildSearchRequest(this, 6, d, pageActivity));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
