/*
 * Shows the about screen: it fills the shared title bar, writes a version line built from the
 * app's version name and a build string resource, and routes clicks. The back button hides the
 * page with animation. The contact button opens a chat page with the assistant role.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.utils.CommonUtils;

@LayoutId(value = R.layout.about_layout)
public class AboutPage extends AnimatedPage implements OnClickListener {

    @BindView(id = R.id.btn_comm_back, listener = OnClickListener.class)
    private TextView mCommBack;
    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(id = R.id.btn_comm_right, listener = OnClickListener.class)
    private TextView mCommRight;

    @BindView(id = R.id.btn_contact_assistant, listener = OnClickListener.class)
    private Button mContactAssistant;

    /**
     * The BindView fields must already be bound when the base constructor returns, because
     * initViews reads them right after super.
     */
    public AboutPage(PageActivity context) {
        super(context);
        initViews();
    }

    private void initViews() {
        mCommTitle.setText("关于");
        mCommRight.setVisibility(View.GONE);

        TextView tv_version = (TextView) findView(R.id.tv_version);
        // For version name 1.2 and build string 100, the line reads "v1.2 Build 100".
        tv_version.setText("v" + CommonUtils.getVersionName(context) + " Build " + context.getString(R.string.build));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contact_assistant:
                // The chat key pairs the fixed number 2 with the assistant role's code, and the
                // page is shown with null data.
                new ChatPage(context, KeyPair.of(2, SenderRole.ASSISTANT.getCode()), SenderRole.ASSISTANT.getLabel(), "").showWithData(null, true);
                break;
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
        }
    }
}
