/*
 * Dialog page shown after a gift is received, displaying the gift text and its redemption code
 * with a button that copies the code. GiftDetailPage passes a Bundle with "params" and "code"
 * through setData, and an empty code hides the code row and replaces the instructions with a hint.
 * Touches on the root view are swallowed by DialogTouchBlocker, and both the cancel button and
 * back only hide the dialog.
 */
package com.rallano.kk.pages.gift.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.ListViewItemButton;
import com.rallano.kk.utils.AppUtils;

@LayoutId(value = R.layout.page_gift_packs_receive)
public class GiftCodeDialog extends AnimatedPage implements View.OnClickListener {

    @BindView(id = R.id.btn_cancel, listener = View.OnClickListener.class)
    private Button mBTNCancel;

    @BindView(id = R.id.tv_content)
    private TextView mTVContent;

    @BindView(id = R.id.tv_gift_code_item_value)
    private TextView mTVGiftCode;

    @BindView(id = R.id.tv_instructions)
    private TextView mTVInstructions;

    @BindView(id = R.id.rl_gift_packs_code_item_key)
    private View mRLGiftPacksCodeItemKey;

    @BindView(id = R.id.lv_gift_code_item_copy, listener = View.OnClickListener.class)
    private ListViewItemButton mListViewItemButton;

    public GiftCodeDialog(PageActivity activity) {
        super(activity);
        setType(PageType.TYPE_DIALOG);
        // Set in the constructor so touches on the dialog background never reach the page
        // underneath.
        initTouchBlock();
    }

    private void initTouchBlock() {
        getRootView().setOnTouchListener(new DialogTouchBlocker(this));
    }

    @Override
    public void setData(Object data) {
        if(data != null) {
            // Any non-null data must be a Bundle; anything else fails this cast.
            Bundle bundle = (Bundle)data;
            if(!bundle.isEmpty()) {
                if(bundle.containsKey("params")) {
                    this.mTVContent.setText(bundle.getString("params"));
                }

                if(bundle.containsKey("code")) {
                    // A present but empty code, which handleReceived passes when the reply has
                    // none, hides the code row; an absent key leaves the layout unchanged.
                    if(TextUtils.isEmpty(bundle.getString("code"))) {
                        this.showNoCodeHint();
                    } else {
                        this.mTVGiftCode.setText(bundle.getString("code"));
                    }
                }

            }
        }
        super.setData(data);
    }

    private void showNoCodeHint() {
        this.mTVInstructions.setText("请到‘我的礼包’领取兑换码");
        this.mRLGiftPacksCodeItemKey.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.hide();
                break;
            case R.id.lv_gift_code_item_copy:
                // Copies whatever the code view currently shows.
                AppUtils.copyToClipboard(this.mTVGiftCode.getText().toString());
        }

    }

    @Override
    public boolean onBackPressed() {
        this.hide();
        // Returning true consumes the back press so only the dialog closes.
        return true;
    }
}
