/*
 * Hands out one shared AsyncHttpClient created when the class loads, or a new, unshared client on
 * each getNewClient call.
 */
package com.evterix.doctor.util;

import com.ta.util.http.AsyncHttpClient;

public class NetUtil {

    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    private NetUtil() {
    }

    public static AsyncHttpClient getStaticClient() {
        return asyncHttpClient;
    }

    public static AsyncHttpClient getNewClient() {
        return new AsyncHttpClient();
    }
}
