/*
 * Stateless singleton provider registered for RecordStore; each get returns a new RecordStore from
 * ServiceLocator.createRecordStore, never a shared one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class TaskProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createRecordStore(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static TaskProvider instance = new TaskProvider();
    private TaskProvider() {
    }
}
