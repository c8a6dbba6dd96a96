/*
 * Maps each Activity to the SceneAdService that the injected registry creates for it, and reuses
 * it on later calls until removeService drops it. Both methods share the instance's lock.
 */
package com.welnefen.ads.internals.scenead;

import android.app.Activity;

import com.welnefen.ads.internals.host.ServiceRegistry;
import com.welnefen.ads.internals.host.ServiceRegistryAware;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one SceneAdService per activity.
 */
public class SceneAdServiceManager implements ServiceRegistryAware {
    /**
     * Activity does not override equals, so entries are per activity instance, and each stays
     * referenced until removeService.
     */
    private final Map<Activity, SceneAdService> services = new HashMap<Activity, SceneAdService>();
    private ServiceRegistry registry;

    public synchronized SceneAdService getService(Activity activity) {
        SceneAdService service = services.get(activity);
        if (service == null) {
            // setServiceFactory must run first, or this throws NullPointerException; a null result
            // from the registry is cached too and looked up again next time.
            service = (SceneAdService) registry.getService(activity, SceneAdService.class);
            services.put(activity, service);
        }
        return service;
    }

    public synchronized void removeService(Activity activity) {
        // Removing only drops the entry; the service's own requests are cleared through its
        // onActivityDestroy.
        services.remove(activity);
    }

    @Override
    public void setServiceFactory(ServiceRegistry registry) {
        this.registry = registry;
    }
}
