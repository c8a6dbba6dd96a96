/*
 * Stateless singleton provider registered for AppShareManager; each get builds a new
 * AppShareManager through ServiceLocator.createAppShareManager, so lookups never share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class TaskQueueProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createAppShareManager(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static TaskQueueProvider instance = new TaskQueueProvider();
    private TaskQueueProvider() {
    }
}
