package com.welnefen.ads.internals.utils.http;

/**
 * A GET request for one URL.
 */
public class HttpRequest {
    String url;

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }
}
