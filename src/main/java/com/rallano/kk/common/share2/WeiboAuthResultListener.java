package com.rallano.kk.common.share2;

import android.os.Bundle;

import com.a.b.a.b.a_2;
import com.a.b.a.b.d;
import com.a.b.a.c.c;
import com.rallano.kk.R;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.share.ShareListener;

public class WeiboAuthResultListener implements d {
    private ShareListener listener;

    final WeiboShare owner;

    private a_2 token;
    private ShareData data;
    public WeiboAuthResultListener(WeiboShare share, ShareData data, ShareListener listener) {
        this.owner = share;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void a(Bundle values) {
        // 从 Bundle 中解析 Token
        token = a_2.a(values);
        if (token.a()) {
            // 保存 Token 到 SharedPreferences
            WeiboTokenStore.saveToken(owner.getContext(), token);

            if (listener != null){
                listener.onSuccess(data);
            }
        } else {
            if (listener != null){
                listener.onFailure(data);
            }
        }
        owner.showToast(owner.getContext().getString(R.string.auth_succeed));
    }

    @Override
    public void a() {
        owner.showToast(owner.getContext().getString(R.string.auth_cancel));
    }

    @Override
    public void a(c e) {
        owner.showToast(owner.getContext().getString(R.string.auth_fail));
    }
}
