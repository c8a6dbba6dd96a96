/*
 * Stateless singleton provider registered for DeviceInfoTask; each get returns a new
 * DeviceInfoTask from ServiceLocator.createDeviceInfoTask, so lookups never share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class ServiceStarterProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createDeviceInfoTask(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ServiceStarterProvider instance = new ServiceStarterProvider();
    private ServiceStarterProvider() {
    }
}
