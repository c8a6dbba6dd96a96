package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Shared provider that returns a new ActivityListener per get, built as an ActivityPage.
 */
final class AdManagerProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createActivityListener(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static AdManagerProvider instance = new AdManagerProvider();
    private AdManagerProvider() {
    }
}
