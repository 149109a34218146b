/*
 * Join-group screen where the user types a group number and submits it with the search button or
 * the keyboard's done or search key. validateAndSearch trims and checks the input (non-empty, at
 * most 20 characters). requestGroupSearch then posts it with the current user id to /chat/search
 * behind a loading page. GroupSearchCallback closes that loading page and either opens
 * GroupInfoPage or writes the error into mTvAlert, which is why the alert view and edit field are
 * package-visible.
 */
package com.rallano.kk.pages.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.ClearEditText;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value = R.layout.page_find)
public class JoinGroupPage extends AnimatedPage implements View.OnClickListener{
	@BindView(id = R.id.btn_comm_right, listeners = View.OnClickListener.class)
    private TextView mCommRight;
    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(id = R.id.btn_search, listeners = View.OnClickListener.class)
    private Button mBTNSearch;
    @BindView(id = R.id.tv_title)
    private TextView mTVTitle;
    @BindView(id = R.id.btn_comm_back, listeners = View.OnClickListener.class)
    private TextView mCommBack;
    @BindView(id = R.id.et_search)
    ClearEditText mETSearch;
    @BindView(id = R.id.tv_alert)
    TextView mTvAlert;
    
    /**
     * Optional number to prefill; when it is non-empty, initView puts it in the box with the
     * cursor at the end.
     */
    private String initialGroupId;

	public JoinGroupPage(PageActivity activity) {
		super(activity);
	}
	private void initView(){
		mCommTitle.setText("加入群");
		mCommRight.setVisibility(View.GONE);
		mTVTitle.setText("请输入群号");
		if (!TextUtils.isEmpty(initialGroupId)) {
			mETSearch.setText(initialGroupId);
			mETSearch.setSelection(mETSearch.getText().length());
        }
		mETSearch.setOnEditorActionListener(new SearchEditorListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.btn_search:
			validateAndSearch(mETSearch.getText().toString().trim());
			break;
		}
	}
	/**
	 * Builds {DATA:{user_id, group_id}, URL} and sends it; a JSONException while building skips
	 * both the loading page and the request.
	 */
	private void requestGroupSearch(String keyStr){
    	try {
			JSONObject data = new JSONObject();
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);  
			data.put("group_id", keyStr);
			
			JSONObject jo = new JSONObject();
			jo.put("DATA", data);
			jo.put("URL", "/chat/search");
			
			AppUtils.openPage(activity, "正在请求,请稍候...");
			ActionManager.getInstance().send(new GroupSearchCallback(this,
					6, jo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	void validateAndSearch(String keyStr) {
		InputVolumeUtil.hideKeyboard(activity, mETSearch.getWindowToken());
		// Example: "  123  " trims to "123" and is sent; blank input or a 21-character number only
		// shows the toast.
		if(TextUtils.isEmpty(keyStr)||keyStr.length()>20){
			Toast.makeText(activity, "群号不能为空,且不能超过20个字符", Toast.LENGTH_SHORT).show();
			return;
		}
		requestGroupSearch(mETSearch.getText().toString().trim());
	}
	
	@Override
	public void onShow(Object data) {
		mETSearch.setFocusable(true);
		mETSearch.setFocusableInTouchMode(true);
		mETSearch.requestFocus();
		// The keyboard is requested only if the box actually gained focus.
		if(mETSearch.hasFocus()) {
			InputVolumeUtil.showKeyboard(activity);
		}
		initView();
		super.onShow(data);
	}
	@Override
	public void onPause() {
		InputVolumeUtil.hideKeyboard(activity, mETSearch.getWindowToken());
	}
}
