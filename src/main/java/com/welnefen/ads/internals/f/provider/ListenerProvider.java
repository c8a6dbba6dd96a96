/*
 * Stateless singleton provider registered for AdWebView; each get constructs a new AdWebView with
 * whatever context the caller passed to getService, never reusing one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.landing.AdWebView;

final class ListenerProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return new AdWebView(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ListenerProvider instance = new ListenerProvider();
    private ListenerProvider() {
    }
}
