/*
 * Stateless singleton provider registered for OverlayPage; each get returns a new OverlayPage from
 * ServiceLocator.createOverlayPage, so no two lookups share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class TrackerProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createOverlayPage(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static TrackerProvider instance = new TrackerProvider();
    private TrackerProvider() {
    }
}
