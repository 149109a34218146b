/*
 * Thread that POSTs a UTF-8 JSON body to one URL with HttpURLConnection and only logs the response
 * text; nothing is handed back to the caller. run calls getBodyStrByPostHttpUrlConnection, which
 * skips the request when there is no network. Its finally block clears the connection field and
 * the cancel flag after each call.
 */
package com.brivovia.base.common.http;

import android.content.Context;

import com.brivovia.base.common.util.Logger;
import com.brivovia.base.common.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class HttpRequest extends Thread {

    private static final String CLASS_NAME = "HttpRequest";

    public static final int ERR_NO_NEWORK = -1;

    public static final int ERR_NO_RESPONSE = -2;
    public static final int ERR_TIME_OUT = -3;
    public static final int ERR_CANCEL = -4;

    protected static final String CONTENT_TYPE_JSON = "application/json";

    private static final String CHARSET_UTF8 = "UTF-8";

    protected static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String HEADER_LOCATION = "location";

    protected static final String ACCEPT_ENCODING_GZIP = "gzip";
    protected static final String HEADER_CONTENT_TYPE = "content-type";

    /**
     * Public static and mutable, so a change applies to every instance's connect and read timeouts
     * through getTIMEOUT.
     */
    public static int normalTimeOut = 10 * 1000;
    public static int proxyTimeOut = 30 * 1000;

    private String url = null;
    private String body = null;

    /**
     * Holds the HTTP status after a response, or ERR_CANCEL when the cancel flag is set; protected
     * so subclasses can read it.
     */
    protected int _responseCode;
    protected String userAgent = "BRIVOVIA-SWAN-SDK";

    private int _httpStatusCode = -1;

    private HttpURLConnection _httpUrlConnection = null;

    private boolean _isCancel = false;

    protected Context _context = null;

    public HttpRequest(Context context, String url, String body) {
        this._context = context;
        this.url = url;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            // Every exception ends up in the catch and is only logged; with no network the method
            // returns null, so the String constructor throws, and that is logged too.
            byte[] bodyBytes = getBodyStrByPostHttpUrlConnection(url, body.getBytes(CHARSET_UTF8));
            String str = new String(bodyBytes, "UTF-8");
            Logger.debug(_context, CLASS_NAME, "return value:%s", str);
        } catch (Exception e) {
            Logger.error(CLASS_NAME, e, "ERROR at getBodyStrByPostHttpUrlConnection");
        }
    }

    private byte[] getBodyStrByPostHttpUrlConnection(String url,byte[] postData) throws IOException {
        Context context = this._context;
        byte[] bodyStr = null;
        // Without a network the method returns null and leaves _responseCode unchanged.
        if (NetworkUtil.checkNetWork(context)) {
            try {
                _httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
                _httpUrlConnection.setConnectTimeout(getTIMEOUT(context));
                _httpUrlConnection.setReadTimeout(getTIMEOUT(context));
                _httpUrlConnection.setDoOutput(true);
                _httpUrlConnection.setDoInput(true);
                _httpUrlConnection.setRequestMethod("POST");
                _httpUrlConnection.setUseCaches(false);
                _httpUrlConnection.setInstanceFollowRedirects(true);
                _httpUrlConnection.setRequestProperty("Content-Type",CONTENT_TYPE_JSON);
                // JVM-wide setting that turns off keep-alive for every later HttpURLConnection in
                // the process.
                System.setProperty("http.keepAlive", "false");
                _httpUrlConnection.connect();

                if (!_isCancel) {
                    DataOutputStream dos = new DataOutputStream(_httpUrlConnection.getOutputStream());
                    dos.write(postData);
                    dos.flush();
                    // The status is read after the body is sent; a 4xx or 5xx status makes
                    // getInputStream throw, and that exception is rethrown unless the cancel flag
                    // is set.
                    _responseCode = _httpUrlConnection.getResponseCode();
                    _httpStatusCode = _responseCode;
                    dos.close();
                    bodyStr = InputStreamTOByte(_httpUrlConnection.getInputStream());
                    _httpUrlConnection.disconnect();
                }
            } catch (ClientProtocolException e) {
                if (!_isCancel) {
                    throw e;
                } else {
                    Logger.debug(context, CLASS_NAME, "getBodyStrByPostHttpUrlConnection--主动断开HTTP连接");
                    _responseCode = ERR_CANCEL;
                }
            } catch (IOException e) {
                if (!_isCancel) {
                    throw e;
                } else {
                    Logger.debug(context, CLASS_NAME, "getBodyStrByPostHttpUrlConnection--主动断开HTTP连接");
                    _responseCode = ERR_CANCEL;
                }
            } finally {
                // When the flag is set, this overrides any status and discards the body, then
                // clears the flag so the next call starts uncancelled.
                if (_isCancel) {
                    _responseCode = ERR_CANCEL;
                    bodyStr = null;
                }
                _isCancel = false;
                _httpUrlConnection = null;
            }
        }
        return bodyStr;
    }

    /**
     * Ignores the context argument and returns the shared normalTimeOut, which is 10000 ms by
     * default.
     */
    private int getTIMEOUT(Context _context) {
        return normalTimeOut;
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks until end of stream.
     */
    private static byte[] InputStreamTOByte(InputStream in) throws IOException {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        byte[] data = new byte[1024];
        int count = -1;
        while ((count = in.read(data, 0, 1024)) != -1)
            outStream.write(data, 0, count);

        byte[] outputByte = outStream.toByteArray();

        return outputByte;

    }
}
