package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Shared stateless provider: each get returns a new AdNotifier and ignores the context.
 */
final class ProfileFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createAdNotifier(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ProfileFactory instance = new ProfileFactory();
    private ProfileFactory() {
    }
}
