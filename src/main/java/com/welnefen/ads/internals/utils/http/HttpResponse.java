/*
 * Holds the status, body bytes and headers from one HttpExecutor send; headers is package-private
 * and filled there.
 */
package com.welnefen.ads.internals.utils.http;

import java.util.List;
import java.util.Map;

public class HttpResponse {
    public int statusCode;
    public String statusMessage;
    public byte[] body;
    Map<String, List<String>> headers;

    /**
     * The first value of the named header, or null.
     */
    public String getHeader(String name) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                // Matching ignores case, and only the first value comes back; the status line's
                // null key never matches, because equalsIgnoreCase(null) is false.
                return header.getValue().get(0);
            }
        }
        return null;
    }
}
