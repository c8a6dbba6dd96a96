/*
 * Per-locator lazy provider registered for Logger: the first get builds one through createLogger,
 * and every later lookup through this provider returns that cached Logger.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.logging.Logger;

class ViewProvider extends LazyProvider {
    ViewProvider(ServiceLocator locator) {
        this.locator = locator;
    }

    protected Logger createLogger(Context context) {
        return new Logger();
    }

    @Override
    protected Object create(Context context) {
        return createLogger(context);
    }

    final ServiceLocator locator;
}
