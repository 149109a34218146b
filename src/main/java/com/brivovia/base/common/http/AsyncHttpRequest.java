/*
 * Runnable that POSTs a JSON body to one URL and reports the outcome to a response handler; run
 * calls makeRequestWithRetries, which calls makeRequest. Failures reach the handler with a code
 * kept in _httpStatusCode: -1 no network, -3 unknown host, -4 other errors, and -2 from cancel().
 * The worker checks the atomic cancel flag at each step, and once it is set, later failures are
 * logged instead of reported.
 */
package com.brivovia.base.common.http;

import android.content.Context;

import com.brivovia.base.common.util.Logger;
import com.brivovia.base.common.util.NetworkUtil;
import com.brivovia.base.common.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncHttpRequest implements Runnable {
    private static final String TAG = "AsyncHttpRequest";

    private final AtomicBoolean isCancelled = new AtomicBoolean();
    private final Context context;
    private final ResponseHandlerInterface responseHandler;
    private final String url;
    private final String body;

    private HttpURLConnection _httpUrlConnection = null;
    /**
     * Starts at -1, which doubles as the no-network code; later holds the HTTP status or -3/-4 and
     * is passed to sendFailureMessage.
     */
    private int _httpStatusCode = -1;
    private int executionCount;

    /**
     * Volatile so that isDone() on another thread sees the write made at the end of run.
     */
    private volatile boolean isFinished;

    public AsyncHttpRequest(Context context, String url, String body, ResponseHandlerInterface responseHandler) {
        this.context = Utils.notNull(context, "context");
        this.url = Utils.notNull(url, "url");
        this.body = Utils.notNull(body, "body");
        this.responseHandler = Utils.notNull(responseHandler, "responseHandler");

        init();
    }

    private void init() {
        executionCount = 0;
    }

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }

        try {
            makeRequestWithRetries();
        } catch (Exception e) {
            if (!isCancelled()) {
                responseHandler.sendFailureMessage(_httpStatusCode, null, e);
            } else {
                Logger.error(TAG, e, "makeRequestWithRetries returned error");
            }
        }

        // Only uncancelled runs mark themselves finished; a cancelled request counts as done
        // through the flag in isDone.
        if (!isCancelled()) {
            isFinished = true;
        }
    }

    private void makeRequestWithRetries() throws IOException {
        boolean retry = true;
        IOException cause = null;

        while (retry) {
            try {
                try {
                    makeRequest();
                    return;
                } catch (UnknownHostException e) {
                    cause = new IOException("UnknownHostException exception: " + e.getMessage());
                    retry = retriable(++executionCount);
                    _httpStatusCode = -3;
                } catch (IOException e) {
                    cause = e;
                    if (!isCancelled()) {
                        retry = retriable(++executionCount);
                        // Keeps -1 from the no-network check, so the handler can tell that case
                        // apart from other I/O errors, which become -4.
                        if (_httpStatusCode != -1) {
                            _httpStatusCode = -4;
                        }
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e, "Unhandled exception origin cause");
                cause = new IOException("Unhandled exception: " + e.getMessage());
                _httpStatusCode = -4;
                break;
            }
        }

        throw cause;
    }

    private void makeRequest() throws IOException {
        if (!NetworkUtil.checkNetWork(context)) {
            _httpStatusCode = -1;
            Logger.debug(context, TAG, "makeRequest no network...");
            throw new IOException("No NetWork...");
        }

        try {
            _httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
            _httpUrlConnection.setConnectTimeout(10000);
            _httpUrlConnection.setReadTimeout(10000);
            _httpUrlConnection.setDoOutput(true);
            _httpUrlConnection.setDoInput(true);
            _httpUrlConnection.setRequestMethod("POST");
            _httpUrlConnection.setUseCaches(false);
            _httpUrlConnection.setInstanceFollowRedirects(true);
            _httpUrlConnection.setRequestProperty("Content-Type", "application/json");
            // This sets a JVM-wide property, so keep-alive is turned off for every later
            // HttpURLConnection in the process.
            System.setProperty("http.keepAlive", "false");
            _httpUrlConnection.connect();

            // If cancel() ran during connect, return quietly without sending the body or calling
            // the handler.
            if (isCancelled()) {
                return;
            }

            DataOutputStream output = new DataOutputStream(_httpUrlConnection.getOutputStream());
            output.write(body.getBytes("UTF-8"));
            output.flush();
            // The status is read after the body is flushed; for 400 and above, getInputStream
            // throws, so those requests end in the catch as -4.
            _httpStatusCode = _httpUrlConnection.getResponseCode();
            output.close();
            byte[] bodyBytes = InputStreamTOByte(_httpUrlConnection.getInputStream());
            _httpUrlConnection.disconnect();
            String bodyStr = new String(bodyBytes, "UTF-8");
            responseHandler.sendSuccessMessage(_httpStatusCode, bodyStr);

        } catch (IOException e) {
            // When cancelled, the error is only logged and makeRequest returns normally, so no
            // retry or failure report follows.
            if (!isCancelled()) {
                _httpStatusCode = -4;
                throw e;
            } else {
                Logger.debug(context, TAG, "makeRequest--主动断开HTTP连接");
            }
        } finally {
            _httpUrlConnection = null;
        }
    }

    private boolean retriable(int executionCount) {
        return executionCount > 3;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1; an empty body
     * yields a zero-length array.
     */
    private static byte[] InputStreamTOByte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = -1;
        while ((count = in.read(data, 0, 1024)) != -1) {
            out.write(data, 0, count);
        }
        byte[] outByte = out.toByteArray();
        return outByte;
    }

    public boolean isCancelled() {
        return isCancelled.get();
    }

    public boolean isDone() {
        return isCancelled() || isFinished;
    }

    /**
     * Sends the -2 failure at once on the caller's thread, before the worker notices the flag;
     * always returns true.
     */
    public boolean cancel() {
        isCancelled.set(true);
        responseHandler.sendFailureMessage(-2, null, null);
        return isCancelled();
    }
}
