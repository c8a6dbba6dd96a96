/*
 * Looks up a service object by its class for a given Context.
 */
package com.welnefen.ads.internals.host;

import android.content.Context;

public interface ServiceRegistry {
    Object getService(Context context, Class type);
}
