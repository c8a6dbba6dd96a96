package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Shared stateless provider: each get returns a new EncryptedParamsFactory and ignores the context.
 */
final class TrackerFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createEncryptedParamsFactory(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static TrackerFactory instance = new TrackerFactory();
    private TrackerFactory() {
    }
}
