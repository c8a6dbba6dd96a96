package com.welnefen.ads.internals.host;

/**
 * Gets the registry that looked it up injected.
 */
public interface ServiceRegistryAware {
    void setServiceFactory(ServiceRegistry registry);
}
