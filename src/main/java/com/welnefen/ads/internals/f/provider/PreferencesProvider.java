/*
 * Stateless singleton provider registered for ActivityLauncher; each get builds a new
 * ActivityLauncher through ServiceLocator.createActivityLauncher, so lookups never share an
 * instance.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class PreferencesProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createActivityLauncher(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static PreferencesProvider instance = new PreferencesProvider();
    private PreferencesProvider() {
    }
}
