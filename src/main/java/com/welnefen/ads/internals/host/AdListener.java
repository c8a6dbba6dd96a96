package com.welnefen.ads.internals.host;

/**
 * Gets the HostContext of the lookup's context injected.
 */
public interface AdListener {
    void setContextService(HostContext service);
}
