/*
 * Stateless singleton provider registered for ServiceCallbacks; each get returns a new
 * ServiceBridge from ServiceLocator.createServiceCallbacks, never a shared one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class HostInfoProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createServiceCallbacks(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static HostInfoProvider instance = new HostInfoProvider();
    private HostInfoProvider() {
    }
}
