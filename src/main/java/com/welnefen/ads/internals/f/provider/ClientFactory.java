package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Shared stateless provider: each get returns a new UpdateHandler and ignores the context.
 */
final class ClientFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createUpdateHandler(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ClientFactory instance = new ClientFactory();
    private ClientFactory() {
    }
}
