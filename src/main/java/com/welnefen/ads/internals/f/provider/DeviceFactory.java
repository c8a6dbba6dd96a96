package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Shared stateless provider: each get returns a new PluginUpdater and ignores the context.
 */
final class DeviceFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createPluginUpdater(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static DeviceFactory instance = new DeviceFactory();
    private DeviceFactory() {
    }
}
