/*
 * Lets the current user edit their nickname and toggle whether their sockpuppet text is shown,
 * starting from the values held on the application's current user. Save trims and checks the text,
 * and closes the page when nothing has changed. Otherwise it builds a /user/update request, opens
 * a dialog and sends a NicknameUpdateRequest through ActionManager. That request updates the
 * stored user and hides this page on success, and DismissCallback also hides the page when the
 * dialog is dismissed. The keyboard is shown in onShow if the field has focus, and hidden in
 * onHide.
 */
package com.rallano.kk.pages.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.common.SimpleCallback;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称修改页面
 */
@LayoutId(value = R.layout.page_modify_self_name)
public class NicknamePage extends AnimatedPage implements OnClickListener, OnCheckedChangeListener{

    @BindView(id=R.id.btn_comm_back, listener=OnClickListener.class)
    private TextView mCommBack;
    @BindView(id=R.id.btn_comm_right, listener=OnClickListener.class)
    TextView mCommRight;
    @BindView(id=R.id.tv_comm_title)
    private TextView mCommTitle;
    /**
     * Not annotated, so initView looks it up with findView instead.
     */
    private EditText mEtNickname;
    @BindView(id=R.id.checkbox_display_sockpuppet, listener=OnCheckedChangeListener.class)
    private CheckBox mCbDisplaySockPuppet;
    @BindView(id=R.id.tv_sockpuppet)
    private TextView mTvSockpuppet;
    @BindView(id=R.id.tv_no_sockpuppet)
    private TextView mTvNoSockpuppet;

    public NicknamePage(PageActivity context) {
        super(context);
        // initView uses the annotated view fields right away, such as the title and the Save
        // button.
        initView();
    }
    
    private void initView(){
        mCommTitle.setText("昵称");
        mCommRight.setText("保存");
        
        mEtNickname = (EditText) findView(R.id.edit_text);
        String nickname = GongHuiApplication.getInstance().getCurrentUser().nickName;
        mEtNickname.setText(nickname);
        mEtNickname.requestFocus();
        //把光标移动到文字的最后面
        mEtNickname.setSelection(mEtNickname.getText().length());
        // Any edit enables the Save button, and nothing in this class disables it again.
        mEtNickname.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                mCommRight.setEnabled(true);
            }
        });
        // The checkbox and the labels start from the stored isUseSockpuppet flag.
        updateSockpuppetView(GongHuiApplication.getInstance().getCurrentUser().isUseSockpuppet);
    }

    /**
     * When checked, shows the user's sockpuppet text if it is non-empty, and otherwise the
     * no-sockpuppet label. When unchecked, the sockpuppet text is GONE and the no-sockpuppet label
     * is INVISIBLE, so it keeps its space.
     */
    private void updateSockpuppetView(boolean checked) {
        UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
        if(checked) {
            // Called from both initView and onCheckedChanged. CompoundButton ignores setChecked
            // with its current value, so this does not loop back through the listener.
            mCbDisplaySockPuppet.setChecked(checked);
            if(!TextUtils.isEmpty(currentUser.userSockpuppet)) {
                mTvSockpuppet.setText(currentUser.userSockpuppet);
                mTvSockpuppet.setVisibility(View.VISIBLE);
                mTvNoSockpuppet.setVisibility(View.INVISIBLE);
            } else {
                mTvNoSockpuppet.setVisibility(View.VISIBLE);
            }
        } else {
            mTvSockpuppet.setVisibility(View.GONE);
            mTvNoSockpuppet.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        
        case R.id.btn_comm_back:
            // Closes any open dialog before leaving the page.
            AppUtils.closeDialog(activity);
            hideAnimated(true);
            break;
            
        case R.id.btn_comm_right:
            InputVolumeUtil.hideKeyboard(activity, mEtNickname.getWindowToken());
            String nickname = mEtNickname.getText().toString().trim();
            // Length is checked after trim, so "  abc  " becomes "abc" (3 characters) and is
            // accepted. Empty text, or 21 or more characters, shows a toast and keeps the page
            // open.
            if(TextUtils.isEmpty(nickname) || nickname.length() > 20){
                Toast.makeText(activity, "名称不能为空或者字符长度不能超过20", Toast.LENGTH_SHORT).show();
                return;
            }
            
            UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
            // The same nickname and the same checkbox state mean there is nothing to send, so the
            // page just closes.
            if(TextUtils.equals(userInfo.nickName, nickname) && userInfo.isUseSockpuppet == mCbDisplaySockPuppet.isChecked()) {
                hideAnimated(true);
                break;
            }
            saveNickname(nickname, mCbDisplaySockPuppet.isChecked());
            break;
           
        default: break;
        
        }
    }
    
    @Override
    public void onShow(Object args){
        // Opens the keyboard only when the field still holds the focus requested in initView.
        if(mEtNickname.hasFocus()){
            InputVolumeUtil.showKeyboard(activity);
        }
        super.onShow(args);
    }
    
    @Override
    public void onHide(){
        InputVolumeUtil.hideKeyboard(activity, mEtNickname.getWindowToken());
    }
    
    private void saveNickname(String nickname, boolean useSockpuppet){
        // Handed to openDialog so that dismissing the dialog also hides this page.
        SimpleCallback dismissCallback = new DismissCallback(this);
        
        try {
            JSONObject data = new JSONObject();
            JSONObject requestParam = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("nick_name", nickname);
            // The flag is sent as 1 or 0 rather than as a JSON boolean.
            data.put("is_use_sockpuppet", useSockpuppet ? 1 : 0);
            requestParam.put("DATA", data);
            requestParam.put("URL", "/user/update");
            
            AppUtils.openDialog(activity, null, dismissCallback);
            // The request carries this page, the trimmed nickname and the flag, so onResponse can
            // write them onto the current user.
            ActionManager.getInstance().send(new NicknameUpdateRequest(this, 6, requestParam, nickname, useSockpuppet));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSockpuppetView(isChecked);
    }

}
