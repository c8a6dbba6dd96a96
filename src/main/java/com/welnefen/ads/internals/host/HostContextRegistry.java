/*
 * Caches one HostContextImpl per Android Context, keyed by the context's hashCode and held through
 * a WeakReference so that an impl nobody else references can be collected. getHostContext is
 * synchronized: it returns the cached impl while the reference is live and otherwise builds and
 * stores a new one. HostContextImpl.onDestroy removes the entry again.
 */
package com.welnefen.ads.internals.host;

import android.content.Context;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HostContextRegistry {
    final Map contexts;
    final ServiceRegistry locator;

    public HostContextRegistry(ServiceRegistry locator) {
        this.locator = locator;
        this.contexts = new HashMap();
    }

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public synchronized HostContext getHostContext(Context context) {
        WeakReference weakRef;
        HostContext impl;

        if (contexts.containsKey(context.hashCode())) {
            weakRef = (WeakReference) contexts.get(context.hashCode());

            impl = (HostContext) weakRef.get();
            if (impl != null) {
                return impl;
            }
        }

        impl = new HostContextImpl(this, context);
        contexts.put(context.hashCode(), new WeakReference(impl));
        return impl;
    }
}
