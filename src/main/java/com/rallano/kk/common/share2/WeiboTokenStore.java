package com.rallano.kk.common.share2;

import android.content.Context;
import android.content.SharedPreferences;

import com.a.b.a.b.a_2;

public class WeiboTokenStore {

    /**
     * 存储授权信息
     */
    public static void saveToken(Context context, a_2 token) {
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.b());
        editor.putString("access_token", token.c());
        editor.putLong("expires_in", token.d());
        editor.commit();
    }

    /**
     * 获取授权信息
     */
    public static a_2 loadToken(Context context) {
        if (context == null) {
            return(null);
        }

        a_2 token = new a_2();

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.a(pref.getString("uid", ""));
        token.b(pref.getString("access_token", ""));
        token.a(pref.getLong("expires_in", 0L));

        return(token);
    }

}
