package com.welnefen.ads.internals.utils.net;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Appends URL-encoded query parameters to a URL; a null value is sent empty.
 */
public class UrlBuilder {
    private final StringBuilder url;

    public UrlBuilder(String url) {
        this.url = new StringBuilder(url);
    }

    public UrlBuilder param(String name, Object value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(name, StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), StandardCharsets.UTF_8));
        return this;
    }

    public String build() {
        return url.toString();
    }
}
