/*
 * Returns a new UrlBuilder on each call, so builders share no state.
 */
package com.welnefen.ads.internals.utils.net;

public class UrlParamsBuilder {
    public UrlBuilder forUrl(String url) {
        return new UrlBuilder(url);
    }
}
