package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.download.ConfirmDialog;

/**
 * Shared provider: each get returns a new ConfirmDialog bound to the context passed in.
 */
final class ServiceFactory implements  Provider {
    @Override
    public Object get(Context context) {
        return new ConfirmDialog(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static ServiceFactory instance = new ServiceFactory();
    private ServiceFactory() {
    }
}
