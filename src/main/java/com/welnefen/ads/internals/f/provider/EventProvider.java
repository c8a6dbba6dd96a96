/*
 * Stateless singleton provider registered for EventReporter; each get returns a new EventReporter
 * from ServiceLocator.createEventReporter, so no two lookups share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class EventProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createEventReporter(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static EventProvider instance = new EventProvider();
    private EventProvider() {
    }
}
