/*
 * Stateless singleton provider registered for AdItem; each get builds a new AdItem through
 * ServiceLocator.createAdItem, so lookups never share an instance.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class ImageCacheProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createAdItem(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ImageCacheProvider instance = new ImageCacheProvider();
    private ImageCacheProvider() {
    }
}
