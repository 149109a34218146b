package com.rallano.kk.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Makes Apache HTTP clients with 10 second timeouts, and shuts them down.
 */
public class HttpClientFactory {

    private static final int TIMEOUT_MS = 10000;

    public static HttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        return new DefaultHttpClient(params);
    }

    /** Releases the client's connections; null is ignored. */
    public static void closeClient(HttpClient client) {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }
}
