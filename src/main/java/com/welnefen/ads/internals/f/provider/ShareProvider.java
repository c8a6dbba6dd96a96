/*
 * Stateless singleton provider registered for TickScheduler; each get returns a new
 * TimeTickScheduler from ServiceLocator.createTickScheduler, never a shared one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class ShareProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createTickScheduler(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ShareProvider instance = new ShareProvider();
    private ShareProvider() {
    }
}
