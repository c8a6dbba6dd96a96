package com.welnefen.ads.internals.host;

import android.content.Context;

/**
 * Builds the SDK's service registry for one init.
 */
public interface AdProvider {
    ServiceRegistry create(Context context, AdConfig config);
}
