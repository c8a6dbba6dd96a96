/*
 * Answers the Android service callbacks: binding is refused, onStartCommand asks for a sticky
 * restart, onCreate starts ServiceModule, and onDestroy releases the HostContext.
 * setContextService must run before onCreate or onDestroy.
 */
package com.welnefen.ads.internals.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.host.ServiceCallbacks;

/**
 * The logic of the host's ad service.
 */
public class ServiceBridge implements ServiceCallbacks, AdListener {
    private HostContext service;

    @Override
    public IBinder onBind(Intent intent) {
        // Null from onBind means no client can bind to the service.
        return null;
    }

    @Override
    public void onCreate() {
        service.createService(ServiceModule.class).onCreate();
    }

    /**
     * Releases the service's HostContext.
     */
    @Override
    public void onDestroy() {
        service.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
