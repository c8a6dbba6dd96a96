package com.welnefen.ads.internals.service;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;

/**
 * The ad service's work, in the host's service or in the application context.
 */
public class ServiceModule implements AdListener {
    private HostContext service;

    /**
     * Fetches the switch config off the main thread.
     */
    public void onCreate() {
        service.runOnNewThread(service.createService(ConfigFetchTask.class));
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
