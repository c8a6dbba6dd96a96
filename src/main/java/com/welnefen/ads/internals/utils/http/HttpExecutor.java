/*
 * send opens a connection, applies the RequestOptions, reads the status, headers and whole body
 * into an HttpResponse, then closes the stream and disconnects. execute wraps send in a retry loop
 * that only IOException triggers. The last IOException goes out unchanged through rethrow, so
 * callers get the checked exception even though execute declares none.
 */
package com.welnefen.ads.internals.utils.http;

import com.welnefen.ads.internals.utils.IoUtils;
import com.welnefen.ads.internals.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends requests over HttpURLConnection, so the JVM's proxy settings apply.
 */
public class HttpExecutor {

    public HttpResponse execute(HttpRequest request, RequestOptions options) {
        int attempt = 0;
        while (true) {
            try {
                return send(request, options);
            } catch (IOException e) {
                // The comparison uses attempt before the increment: with retry on and retryCount
                // 3, failures at attempt 0, 1 and 2 are retried and the fourth is thrown, giving
                // four sends at most; with retry off the first failure is thrown.
                if (!options.retry || attempt++ >= options.retryCount) {
                    throw rethrow(e);
                }
                Log.d("request failed, retry " + attempt + ":" + request.url, e);
            }
        }
    }

    private HttpResponse send(HttpRequest request, RequestOptions options) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        InputStream in = null;
        try {
            connection.setInstanceFollowRedirects(options.followRedirects);
            connection.setUseCaches(options.useCache);
            connection.setConnectTimeout(options.timeout);
            connection.setReadTimeout(options.timeout);
            HttpResponse response = new HttpResponse();
            response.statusCode = connection.getResponseCode();
            response.statusMessage = connection.getResponseMessage();
            response.headers = connection.getHeaderFields();
            in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            response.body = body.toByteArray();
            return response;
        } finally {
            IoUtils.closeQuietly(in);
            connection.disconnect();
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
