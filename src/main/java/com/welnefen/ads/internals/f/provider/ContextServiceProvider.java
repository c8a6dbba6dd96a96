package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.host.HostContextRegistry;

/**
 * Answers HostContext lookups through the factory passed to of. The lookup context is forwarded
 * to getHostContext.
 */
final class ContextServiceProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return this.factory.getHostContext(context);
    }

    private ContextServiceProvider(HostContextRegistry factory) {
        this.factory = factory;
    }

    public static Provider of(HostContextRegistry factory) {
        return new ContextServiceProvider(factory);
    }

    private final HostContextRegistry factory;
}
