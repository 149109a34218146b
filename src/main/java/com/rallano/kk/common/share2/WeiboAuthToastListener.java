package com.rallano.kk.common.share2;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.a.b.a.b.a_2;
import com.a.b.a.b.d;
import com.a.b.a.c.c;
import com.rallano.kk.utils.ToastUtil;

class WeiboAuthToastListener implements d {

    final WeiboShare owner;


    WeiboAuthToastListener(WeiboShare share) {
        owner = share;
    }


    @Override
    public void a(Bundle values) {
        a_2 token = a_2.a(values);
        if (token.a()) {
            WeiboTokenStore.saveToken(owner.getContext(), token);
            ToastUtil.showToast(owner.getContext(), "授权成功", Toast.LENGTH_SHORT);
        } else {
            String code = values.getString("code");
            String message = "失败";

            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }

            ToastUtil.showToast(owner.getContext(), message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void a(c e) {
        ToastUtil.showToast(owner.getContext(), "onWeiboException" + e.getMessage(), Toast.LENGTH_LONG);
    }

    @Override
    public void a() {
        ToastUtil.showToast(owner.getContext(), "取消授权", Toast.LENGTH_LONG);
    }

}
