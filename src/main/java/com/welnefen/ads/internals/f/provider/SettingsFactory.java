package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Shared stateless provider: each get returns a new ConfigFetchTask and ignores the context.
 */
final class SettingsFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createConfigFetchTask(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static SettingsFactory instance = new SettingsFactory();
    private SettingsFactory() {
    }
}
