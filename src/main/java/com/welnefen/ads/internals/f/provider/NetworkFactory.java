package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Shared stateless provider: each get returns a new NetworkClient and ignores the context.
 */
final class NetworkFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createNetworkClient(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static NetworkFactory instance = new NetworkFactory();
    private NetworkFactory() {
    }
}
