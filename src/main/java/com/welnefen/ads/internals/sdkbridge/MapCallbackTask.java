/*
 * Wraps a result callback and its map in a Runnable so that sendResult can post the delivery to
 * the main thread; run passes both to DefaultSdkBridge.notifyCallback.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.Map;

final class MapCallbackTask implements Runnable{

    private final ResultCallback listener;
    private final Map params;

    private MapCallbackTask(ResultCallback listener, Map params) {
        this.listener = listener;
        this.params = params;
    }

    public static Runnable create(ResultCallback listener, Map params) {
        return new MapCallbackTask(listener, params);
    }

    private void execute() {
        DefaultSdkBridge.notifyCallback(listener, params);
    }

    @Override
    public void run() {
        execute();
    }
}
