/*
 * Per-locator lazy provider registered for SdkState: the first get builds one through
 * createSdkState, and later lookups return that cached state, which initialize configures.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.host.SdkState;

class ServiceConfigProvider extends LazyProvider {
    ServiceConfigProvider(ServiceLocator locator) {
        this.locator = locator;
    }

    protected SdkState createSdkState(Context context) {
        return new SdkState();
    }

    @Override
    protected Object create(Context context) {
        return createSdkState(context);
    }

    final ServiceLocator locator;
}
