package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.landing.AdLayout;

/**
 * Stateless singleton provider registered for AdLayout; each get constructs a new AdLayout around
 * whatever context the caller passed to getService.
 */
final class AdLoaderProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return new AdLayout(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static AdLoaderProvider instance = new AdLoaderProvider();
    private AdLoaderProvider() {
    }
}
