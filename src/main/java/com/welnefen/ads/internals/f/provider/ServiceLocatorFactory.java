/*
 * AdProvider entry point: builds a fresh ServiceLocator, runs initialize with the caller's context
 * and config, and returns it as the ServiceRegistry, so each create call yields a separate
 * locator.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.host.AdConfig;
import com.welnefen.ads.internals.host.AdProvider;
import com.welnefen.ads.internals.host.ServiceRegistry;

public class ServiceLocatorFactory implements AdProvider {
    @Override
    public ServiceRegistry create(Context context, AdConfig config) {
        ServiceLocator serviceLocator = new ServiceLocator();
        serviceLocator.initialize(context,config);
        return serviceLocator;
    }
}
