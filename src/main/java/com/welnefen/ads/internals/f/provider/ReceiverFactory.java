/*
 * Stateless singleton provider registered for AdClickHandler; each get returns a new
 * AdClickHandler from ServiceLocator.createAdClickHandler, so no two lookups share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class ReceiverFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createAdClickHandler(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ReceiverFactory instance = new ReceiverFactory();
    private ReceiverFactory() {
    }
}
