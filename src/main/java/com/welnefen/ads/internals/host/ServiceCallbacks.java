/*
 * Declares the lifecycle calls of an Android service as one interface, with the same parameters
 * and return types as android.app.Service.
 */
package com.welnefen.ads.internals.host;

import android.content.Intent;
import android.os.IBinder;

/**
 * The callbacks of the host's Android service.
 */
public interface ServiceCallbacks {
    IBinder onBind(Intent intent);

    void onCreate();

    void onDestroy();

    void onRebind(Intent intent);

    /**
     * The int returned is a start mode, as Service.onStartCommand returns one.
     */
    int onStartCommand(Intent intent, int flags, int startId);

    boolean onUnbind(Intent intent);
}
