/*
 * Selects the flow that PhoneNoPage and VerifyCodePage serve once opened.
 */
package com.rallano.kk.pages.login;

/** 登录模式 */
public enum LoginMode {
    FOR_LOGIN, FOR_LOGIN_CLEAR_PASSWORD, FOR_REGISTER
}
