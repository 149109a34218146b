/*
 * Opens HttpURLConnections with 15-second connect and read timeouts, a CLIREQ header of stats
 * parameters and the given method, going through the system default HTTP proxy when one is set.
 * openConnectionWithEncoding builds on openConnection and then sets encoding headers. Neither
 * method calls connect, so callers can still add headers or a body.
 */
package com.rallano.kk.lib.http;

import android.net.Proxy;

import com.rallano.kk.utils.CommonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * HTTP传输相关
 */
public class HttpConnections {
    /**
     * 创建接受指定编码的HTTP链接
     * 
     * @param method 请求方法
     * @param url URL地址
     * @param uploadGzip 是否压缩上传
     * @param acceptGzip 是否接受压缩
     * @return HTTP链接
     */
    public static HttpURLConnection openConnectionWithEncoding(String method, String url, boolean uploadGzip,
            boolean acceptGzip) throws IOException {
        HttpURLConnection connection = openConnection(method, url);
        // Only declares the upload encoding; nothing here compresses the body.
        if (uploadGzip) {
            connection.setRequestProperty("Content-Encoding", "gzip");
        }
        if (acceptGzip) {
            connection.setRequestProperty("Accept-Encoding", "gzip");
        } else {
            // Explicitly asks for an uncompressed response when gzip is not accepted.
            connection.setRequestProperty("Accept-Encoding", "identity");
        }
        return connection;
    }
    
    /**
     * 创建HTTP链接
     * 
     * @param method 请求方法
     * @param url URL地址
     * @return HTTP链接
     */
    public static HttpURLConnection openConnection(String method, String url) throws IOException {
        URL url_ = new URL(url);
        HttpURLConnection connection;
        // A null default host means no system proxy is configured, so the connection goes direct.
        String hostname = Proxy.getDefaultHost();
        if (hostname != null) {
            connection = (HttpURLConnection) url_
                    .openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(hostname,
                            Proxy.getDefaultPort())));
        } else {
            connection = (HttpURLConnection) url_.openConnection();
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("CLIREQ", CommonUtils.buildStatsParams());
        // An unsupported method name throws ProtocolException, an IOException, from here.
        connection.setRequestMethod(method);
        return connection;
    }
}
