/*
 * Stateless singleton provider registered for BaseAdLoader; each get builds a new BaseAdLoader
 * through ServiceLocator.createBaseAdLoader, so lookups never share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class LoggerProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createBaseAdLoader(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static LoggerProvider instance = new LoggerProvider();
    private LoggerProvider() {
    }
}
