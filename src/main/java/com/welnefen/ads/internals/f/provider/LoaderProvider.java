/*
 * Stateless singleton provider registered for AdApi; each get returns a new AdApiImpl from
 * ServiceLocator.createAdApi, never a shared one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class LoaderProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createAdApi(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static LoaderProvider instance = new LoaderProvider();
    private LoaderProvider() {
    }
}
