package com.welnefen.ads.internals.utils.net;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Appends URL-encoded query parameters to a URL; a null value is sent empty. A name that the URL
 * already has gets the new value in place.
 */
public class UrlBuilder {
    private final StringBuilder url;

    public UrlBuilder(String url) {
        this.url = new StringBuilder(url);
    }

    public UrlBuilder param(String name, Object value) {
        String key = URLEncoder.encode(name, StandardCharsets.UTF_8) + '=';
        String encoded = URLEncoder.encode(value == null ? "" : value.toString(), StandardCharsets.UTF_8);
        int query = url.indexOf("?");
        int at = query < 0 ? -1 : ("&" + url.substring(query + 1)).indexOf("&" + key);
        if (at < 0) {
            url.append(query < 0 ? '?' : '&').append(key).append(encoded);
        } else {
            int start = query + 1 + at + key.length();
            int end = url.indexOf("&", start);
            url.replace(start, end < 0 ? url.length() : end, encoded);
        }
        return this;
    }

    public String build() {
        return url.toString();
    }
}
