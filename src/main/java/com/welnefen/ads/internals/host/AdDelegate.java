/*
 * Default AdProvider that forwards create to a ServiceLocatorFactory built once per instance and
 * returns whatever ServiceRegistry it yields.
 */
package com.welnefen.ads.internals.host;

import android.content.Context;

import com.welnefen.ads.internals.f.provider.ServiceLocatorFactory;

public class AdDelegate implements AdProvider {
    private final AdProvider delegate = new ServiceLocatorFactory();

    @Override
    public ServiceRegistry create(Context context, AdConfig config) {
        return delegate.create(context, config);
    }
}
