/*
 * Runs one HTTP exchange per HttpRequest, on a new thread or on the caller's, and copies the
 * answer body into the request's buffer. States are posted through a Handler on the main looper,
 * so listeners always run on the main thread and in the order reported. Only requests whose URL
 * parses get any state.
 */
package com.belsanex.cn.ganga.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * Sends requests over HttpURLConnection and reports their states to the listener on the main
 * thread: Started, then Finished on a 2xx answer or Error otherwise.
 */
public class HttpManager {

    /**
     * Bound to the main looper whatever thread builds the manager.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the request once it is under way, or null when its address can't be used.
     */
    public HttpRequest execute(final HttpRequest request, boolean async) {
        final URL url;
        try {
            url = new URL(request.url);
        } catch (MalformedURLException e) {
            // A malformed URL returns before Started, so the listener hears nothing at all.
            return null;
        }
        // Posted before the work begins, so Started always reaches the listener ahead of Finished
        // or Error.
        report(request, HttpState.Started);
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    send(request, url);
                }
            }).start();
        } else {
            // The synchronous path blocks the caller until the exchange ends.
            send(request, url);
        }
        return request;
    }

    private void send(HttpRequest request, URL url) {
        // Starts as Error so every path that doesn't reach a 2xx code reports Error.
        HttpState state = HttpState.Error;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            if (request.config != null) {
                connection.setConnectTimeout(request.config.connectTimeout);
                connection.setReadTimeout(request.config.readTimeout);
            }
            // Only POST writes a body; any other method value is sent as a GET.
            if (request.method == HttpRequest.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes below 400 read the normal stream and others the error stream, so a 404's body
            // still lands in response; a null error stream is skipped below.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    // copyOf trims the chunk to the n bytes read, so a final read of 100 bytes
                    // adds 100, not 4096.
                    request.response.writeBytes(Arrays.copyOf(chunk, n));
                }
                in.close();
            }
            // A 3xx or 4xx answer stays Error even though its body was copied.
            if (code >= 200 && code < 300) {
                state = HttpState.Finished;
            }
        } catch (IOException e) {
            state = HttpState.Error;
        } finally {
            if (connection != null) {
                // Runs on every path, after a failure too.
                connection.disconnect();
            }
        }
        report(request, state);
    }

    private void report(final HttpRequest request, final HttpState state) {
        if (request.listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.listener.onStatus(new HttpEvent(state));
            }
        });
    }
}
