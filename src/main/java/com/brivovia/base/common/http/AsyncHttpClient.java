package com.brivovia.base.common.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpClient {

    public static final String LOG_TAG = AsyncHttpClient.class.getSimpleName();

    /**
     * Cached pool: each concurrent post gets its own thread, with no upper bound on the thread
     * count.
     */
    private ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Perform a HTTP POST request, with a specified {@link ResponseHandlerInterface}
     * to handle the response.
     *
     * @param context         the current Android {@link Context}
     * @param url             the URL to send the request to
     * @param body            JSON request body
     * @param responseHandler the response handler instance that should handle the response
     * @return RequestHandle of future request process
     */
    public RequestHandle post(Context context, String url, String body,
                              ResponseHandlerInterface responseHandler) {
        AsyncHttpRequest request = new AsyncHttpRequest(context, url, body,
                responseHandler);
        // The request may already be running before the handle is returned, so a cancel through
        // the handle can arrive mid-request.
        threadPool.submit(request);
        RequestHandle requestHandle = new RequestHandle(request);
        return requestHandle;
    }

}
