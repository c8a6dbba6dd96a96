package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Shared stateless provider: each get returns a new CacheStore and ignores the context.
 */
final class CacheFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createCacheStore(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static CacheFactory instance = new CacheFactory();
    private CacheFactory() {
    }
}
