/*
 * Stateless singleton provider registered for AdLoader; each get returns a new AdLoader from
 * ServiceLocator.createAdLoader, so no two lookups share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class ImageLoaderProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createAdLoader(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ImageLoaderProvider instance = new ImageLoaderProvider();
    private ImageLoaderProvider() {
    }
}
