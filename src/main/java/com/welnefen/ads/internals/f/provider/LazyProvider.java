package com.welnefen.ads.internals.f.provider;

import android.content.Context;

/**
 * Creates the instance on first use and returns the cached one afterwards.
 */
public abstract class LazyProvider implements Provider {
    @Override
    public Object get(Context context) {
        // A null from create is not cached, so create runs again on the next call. Later contexts
        // are ignored.
        if (cached != null){
            return cached;
        }else{
            cached = create(context);
            return cached;
        }
    }

    protected abstract Object create(Context context);

    private Object cached;
}
