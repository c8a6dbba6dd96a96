/*
 * Lookup contract: get returns an object built or cached for the given context.
 */
package com.welnefen.ads.internals.f.provider;

import android.content.Context;

public interface Provider {
    Object get(Context context);
}
