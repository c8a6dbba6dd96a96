/*
 * Per-locator lazy provider registered for DownloadActivity: the first get builds one through
 * createActivity and every later lookup through this provider returns that cached instance.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

import com.welnefen.ads.internals.ad.activity.DownloadActivity;

class ActivityProvider extends LazyProvider {
    ActivityProvider(ServiceLocator locator) {
        this.locator = locator;
    }

    protected DownloadActivity createActivity(Context context) {
        return new DownloadActivity();
    }

    @Override
    protected Object create(Context context) {
        return createActivity(context);
    }

    final ServiceLocator locator;
}
