package com.rallano.kk.pages.contacts;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.remote.FriendActions;
import com.rallano.kk.utils.InputVolumeUtil;

/**
 * 好友验证页面: the friend request needs a message. The page data is the friend's user id.
 */
@LayoutId(value = R.layout.group_join_verification)
public class FriendVerificationPage extends AnimatedPage implements View.OnClickListener, ErrorDataCallback {

    private int friendId;
    private EditText contentInput;

    public FriendVerificationPage(PageActivity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        findView(R.id.btn_comm_back).setOnClickListener(this);
        TextView title = (TextView) findView(R.id.tv_comm_title);
        title.setText("好友验证");
        contentInput = (EditText) findView(R.id.et_verification_content);
        TextView sendButton = (TextView) findView(R.id.btn_comm_right);
        sendButton.setText("发送");
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onShow(Object data) {
        if (data instanceof Integer) {
            friendId = (Integer) data;
        }
        super.onShow(data);
    }

    @Override
    public void onClick(View v) {
        InputVolumeUtil.hideKeyboard(activity, contentInput.getWindowToken());
        switch (v.getId()) {
        case R.id.btn_comm_back:
            hideAnimated(true);
            break;
        case R.id.btn_comm_right:
            String msg = contentInput.getText().toString();
            if (TextUtils.isEmpty(msg.trim())) {
                Toast.makeText(activity, "消息内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                FriendActions.addFriend(activity, friendId, msg, this);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onResult(Object data) {
        Toast.makeText(activity, "成功发送验证消息", Toast.LENGTH_SHORT).show();
        hideAnimated(true);
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(activity, TextUtils.isEmpty(message) ? "发送失败" : message, Toast.LENGTH_SHORT).show();
    }
}
