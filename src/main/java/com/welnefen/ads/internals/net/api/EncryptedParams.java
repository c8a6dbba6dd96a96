package com.welnefen.ads.internals.net.api;

import com.welnefen.ads.internals.net.security.crypto.Crypt;
import com.welnefen.ads.internals.utils.net.UrlBuilder;

/**
 * Query parameters of a request in two sets: plain ones, and ones that travel encrypted with the
 * key as the single parameter paramName. A null value is left out.
 */
public class EncryptedParams {
    private final UrlBuilder url;
    private final UrlBuilder encrypted = new UrlBuilder("");
    private final String paramName;
    private final String key;

    EncryptedParams(String url, String paramName, String key) {
        this.url = new UrlBuilder(url);
        this.paramName = paramName;
        this.key = key;
    }

    public EncryptedParams putParam(String name, Object value) {
        if (value != null) {
            encrypted.param(name, value);
        }
        return this;
    }

    public EncryptedParams putPlainParam(String name, Object value) {
        if (value != null) {
            url.param(name, value);
        }
        return this;
    }

    public String buildUrl() {
        String query = encrypted.build();
        return url.param(paramName, Crypt.encrypt(query.isEmpty() ? "" : query.substring(1), key)).build();
    }
}
