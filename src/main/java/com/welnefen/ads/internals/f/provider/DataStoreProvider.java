/*
 * Stateless singleton provider registered for CloudUpdateTask; each get returns a new
 * CloudUpdateTask from ServiceLocator.createCloudUpdateTask, so no two lookups share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class DataStoreProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createCloudUpdateTask(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static DataStoreProvider instance = new DataStoreProvider();
    private DataStoreProvider() {
    }
}
