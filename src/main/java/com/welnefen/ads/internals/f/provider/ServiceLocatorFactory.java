package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.host.AdConfig;
import com.welnefen.ads.internals.host.ServiceRegistry;
import com.welnefen.ads.internals.host.ServiceRegistryFactory;

public class ServiceLocatorFactory implements ServiceRegistryFactory {
    @Override
    public ServiceRegistry create(Context context, AdConfig config) {
        ServiceLocator serviceLocator = new ServiceLocator();
        serviceLocator.initialize(context,config);
        return serviceLocator;
    }
}
