/*
 * Lists network kinds, each with a fixed code; apn and proxy are settable, and since each enum
 * constant is one shared instance, a value set on it is seen everywhere that constant is used.
 */
package com.rallano.kk.livemedia.lib.network;

/**
 * 描述:(封装了所有可用网络及其apn和代理信息)
 */
public enum NetworkState {
    WIFI("wifi"), //wifi网络
    NET_2G("2gnet"), //2g数据网络
    WAP_2G("2gwap"), //2g代理网络
    NET_3G("3gnet"), //3g数据网络
    WAP_3G("3gwap"), //3g代理网络
    UNAVAILABLE("unavailable"); //无网络或者不可用

    private String code;

    private String apn;

    private String proxy;

    NetworkState(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }
}
