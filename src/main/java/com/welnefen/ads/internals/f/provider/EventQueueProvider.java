/*
 * Stateless singleton provider registered for EventQueue; each get builds a new EventQueue through
 * ServiceLocator.createEventQueue, so separate lookups get separate queues.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class EventQueueProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createEventQueue(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static EventQueueProvider instance = new EventQueueProvider();
    private EventQueueProvider() {
    }
}
