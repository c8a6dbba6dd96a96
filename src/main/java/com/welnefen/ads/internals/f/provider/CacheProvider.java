/*
 * Stateless singleton provider registered for CookieIdTask; every get returns a new CookieIdTask
 * from ServiceLocator.createCookieIdTask, which ignores the context.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class CacheProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createCookieIdTask(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static CacheProvider instance = new CacheProvider();
    private CacheProvider() {
    }
}
