package com.welnefen.ads.internals.host;

import android.content.Context;

import com.welnefen.ads.internals.f.provider.ServiceLocatorFactory;

public class AdDelegate implements AdProvider {
    private final AdProvider delegate = new ServiceLocatorFactory();

    @Override
    public ServiceFactory loadAd(Context context, AdConfig config) {
        return delegate.loadAd(context, config);
    }
}
