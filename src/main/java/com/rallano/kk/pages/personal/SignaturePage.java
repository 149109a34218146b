/*
 * Edits the current user's signature. The field starts with the stored signature and the cursor at
 * its end, and Save hands the trimmed text to the registered SignatureSubmitListener before
 * closing. The page sends no request itself, so saving is up to whoever set the listener. Back
 * closes without submitting, and the keyboard is shown on show if the field has focus and hidden
 * on hide.
 */
package com.rallano.kk.pages.personal;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.InputVolumeUtil;

/**
 * 签名修改页面
 */
@LayoutId(value = R.layout.page_personal_update_signature)
public class SignaturePage extends AnimatedPage implements OnClickListener{

    private EditText mEtSignature;
    /**
     * Can also be set through setListener. When it is null, Save only closes the page.
     */
    public SignatureSubmitListener listener;

    public SignaturePage(PageActivity context) {
        super(context);
        initView();
    }

    public void setListener(SignatureSubmitListener listener) {
        this.listener = listener;
    }

    private void initView(){
        
        ((TextView) findView(R.id.tv_comm_title)).setText(activity.getString(R.string.signature));
        
        ((TextView) findView(R.id.btn_comm_right)).setText("保存");

        // Both buttons get their click listener here by hand instead of through BindView
        // annotations.
        findView(R.id.btn_comm_right).setOnClickListener(this);
        findView(R.id.btn_comm_back).setOnClickListener(this);
        
        mEtSignature = (EditText) findView(R.id.edit_text);
        String signature = GongHuiApplication.getInstance().getCurrentUser().signature;
        mEtSignature.setText(signature);
        mEtSignature.requestFocus();
        //把光标移动到文字的最后面
        if(mEtSignature.getText().length() > 0){
            mEtSignature.setSelection(mEtSignature.getText().length());
        }
    }
    
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        
        case R.id.btn_comm_back:
            hideAnimated(true);
            break;
            
        case R.id.btn_comm_right:
            InputVolumeUtil.hideKeyboard(activity, mEtSignature.getWindowToken());
            if(listener != null){
                // The trimmed text is passed even when it is empty, and the listener decides what
                // to do with it.
                listener.onSubmit(mEtSignature.getText().toString().trim());
            }
            // The page closes whether or not a listener was set.
            hideAnimated(true);
            break;
            
        default: break;
        
        }
    }
    
    @Override
    public void onShow(Object args){
        // Shows the keyboard only if the field still holds the focus requested in initView.
        if(mEtSignature.hasFocus()){
            InputVolumeUtil.showKeyboard(activity);
        }
        super.onShow(args);
    }
    
    @Override
    public void onHide(){
        InputVolumeUtil.hideKeyboard(activity, mEtSignature.getWindowToken());
    }
}
