package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Shared stateless provider: each get returns a new ServiceModule and ignores the context.
 */
final class StorageFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createServiceModule(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static StorageFactory instance = new StorageFactory();
    private StorageFactory() {
    }
}
