/*
 * Per-locator lazy provider registered for SceneAdServiceManager: the first get calls
 * createServiceManager and caches the result, so every later lookup through this provider returns
 * that same manager.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.scenead.SceneAdServiceManager;

class ProxyProvider extends LazyProvider {
    ProxyProvider(ServiceLocator locator) {
        this.locator = locator;
    }

    protected SceneAdServiceManager createServiceManager(Context context) {
        return new SceneAdServiceManager();
    }

    @Override
    protected Object create(Context context) {
        return createServiceManager(context);
    }

    final ServiceLocator locator;
}
