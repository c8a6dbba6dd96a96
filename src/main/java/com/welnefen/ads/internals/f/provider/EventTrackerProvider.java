/*
 * Stateless singleton provider registered for EventTracker; each get returns a new EventTracker
 * from ServiceLocator.createEventTracker, so no two lookups share an instance.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class EventTrackerProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createEventTracker(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static EventTrackerProvider instance = new EventTrackerProvider();
    private EventTrackerProvider() {
    }
}
