/*
 * Stand-in for the unserved com.ta.util.http client library: sends the request with
 * HttpURLConnection on a background thread (form fields url-encoded, or multipart when files are
 * present) and calls the handler back on the main looper.
 */
package com.ta.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncHttpClient {
    private static final String BOUNDARY = "----AsyncHttpClientBoundary7d93";
    private static final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncHttpClient");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Requests whose answer is not yet handed to the main looper (the test driver waits on it). */
    public static final AtomicInteger pending = new AtomicInteger();

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        send("POST", url, params, handler);
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        String query = encode(params.fields);
        send("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, handler);
    }

    private void send(final String method, final String url, final RequestParams params,
                      final AsyncHttpResponseHandler handler) {
        handler.onStart();
        pending.incrementAndGet();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call();
                } finally {
                    pending.decrementAndGet();
                }
            }

            private void call() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(30000);
                    c.setRequestMethod(method);
                    if (params != null) {
                        c.setDoOutput(true);
                        if (params.files.isEmpty()) {
                            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                            try (OutputStream out = c.getOutputStream()) {
                                out.write(encode(params.fields).getBytes(StandardCharsets.UTF_8));
                            }
                        } else {
                            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                            try (OutputStream out = c.getOutputStream()) {
                                writeMultipart(out, params);
                            }
                        }
                    }
                    final int code = c.getResponseCode();
                    InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                    final String body = in == null ? "" : read(in);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code >= 200 && code < 300)
                                handler.onSuccess(code, body);
                            else
                                handler.onFailure(new IOException("HTTP " + code), body);
                            handler.onFinish();
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e, null);
                            handler.onFinish();
                        }
                    });
                }
            }
        });
    }

    private static String encode(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (IOException ignore) {
        }
        return sb.toString();
    }

    private static void writeMultipart(OutputStream out, RequestParams params) throws IOException {
        for (Map.Entry<String, String> e : params.fields.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(e.getValue().getBytes(StandardCharsets.UTF_8));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, File> e : params.files.entrySet()) {
            File f = e.getValue();
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.write(Files.readAllBytes(f.toPath()));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            bos.write(buf, 0, n);
        in.close();
        return bos.toString("UTF-8");
    }
}
