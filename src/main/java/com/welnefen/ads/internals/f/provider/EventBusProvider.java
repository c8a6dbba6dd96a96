/*
 * Stateless singleton provider registered for LocationTracker; each get builds a new
 * LocationTracker through ServiceLocator.createLocationTracker, so lookups never share an
 * instance.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class EventBusProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createLocationTracker(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static EventBusProvider instance = new EventBusProvider();
    private EventBusProvider() {
    }
}
