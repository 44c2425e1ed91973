/*
 * Stand-in for the unserved com.ta.util.http client library: the callbacks, delivered on the
 * main looper by AsyncHttpClient.
 */
package com.ta.util.http;

public class AsyncHttpResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(String content) {
    }

    public void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }

    public void onFailure(Throwable error, String content) {
    }
}
