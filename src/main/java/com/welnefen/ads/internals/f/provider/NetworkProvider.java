/*
 * Stateless singleton provider registered for ReportingLogger; each get returns a new
 * ReportingLogger from ServiceLocator.createReportingLogger, so no two lookups share one.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

final class NetworkProvider implements  Provider {
    @Override
    public Object get(Context context) {
        return ServiceLocator.createReportingLogger(context);
    }
    public static Provider getInstance(){
        return instance;
    }
    private final static NetworkProvider instance = new NetworkProvider();
    private NetworkProvider() {
    }
}
