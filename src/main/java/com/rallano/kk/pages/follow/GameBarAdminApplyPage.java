/*
 * Shows a form for applying to be a bar admin. The title bar's right button submits the trimmed
 * text from the edit box together with the target id received through setData. An empty reason is
 * refused with a toast. A current user below level 3 gets a tip instead of a request. Only a
 * non-empty reason from a user at level 3 or above reaches FollowRequests.submitAdminApply.
 */
package com.rallano.kk.pages.follow;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.CommonUtils;

@PageLayout(R.layout.page_game_bar_admin_apply)
public class GameBarAdminApplyPage extends TitleBarPage {

    @BindView(R.id.edit_text)
    private EditText mApplyEditText;
    
    @BindView(R.id.tv_info)
    private TextView mInfoTextView;
    
    /**
     * Stays 0 until setData delivers an Integer; GameDetailPage opens this page with its barId as
     * that data.
     */
    private int targetId = 0; //接受申请吧的id
    
    public GameBarAdminApplyPage(PageActivity activity) {
        super(activity);
        setTitle(activity.getString(R.string.game_bar_admin_apply));
        setRightText(activity.getString(R.string.game_bar_admin_apply_btn));
        String infoText = activity.getString(R.string.game_bar_admin_apply_desp);
        // The description is passed through CommonUtils.insertImageSpan with the ic_level_mid
        // drawable before display; the level error tip below goes through the same call.
        CharSequence spanText = CommonUtils.insertImageSpan(activity, infoText, "月亮", R.drawable.ic_level_mid);
        mInfoTextView.setText(spanText);
    }
    
    @Override
    public void setData(Object data) {
        super.setData(data);
        // Any data that is not an Integer leaves targetId at its previous value, 0 at first.
        if (data != null && data instanceof Integer) {
            this.targetId = (Integer) data;
        }
    }
    
    @Override
    protected void onRightClick() {
        submitApply();
    }
    
    /**
     * Order of checks: empty text first, then user level, then the request. The server call is
     * reached only when both local checks pass.
     */
    private void submitApply() {
        String applyReason = null;
        Editable editable = mApplyEditText.getText();
        // A null Editable leaves applyReason null, and TextUtils.isEmpty treats null like "", so
        // missing text and whitespace-only text both show the no-text toast.
        if (editable != null) {
            applyReason = editable.toString().trim();
        }
        
        if (TextUtils.isEmpty(applyReason)) {
            Toast.makeText(activity, R.string.game_bar_admin_apply_notext_error, Toast.LENGTH_SHORT).show();
        } else {
            int userLevel = GongHuiApplication.getInstance().getCurrentUser().userLevel;
            // For example, level 2 shows the tip and sends nothing, while level 3 submits.
            if (userLevel < 3) {
                String msg = activity.getString(R.string.game_bar_admin_apply_level_error);
                CharSequence spanText = CommonUtils.insertImageSpan(activity, msg, "月亮", R.drawable.ic_level_mid);
                FollowRequests.showTip(activity, spanText);
            } else {
                FollowRequests.submitAdminApply(activity, this.targetId, applyReason);
            }
        }
    }
}
