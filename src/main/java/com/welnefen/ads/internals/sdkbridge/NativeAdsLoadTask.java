/*
 * Carries everything fetchNativeAds needs onto the worker thread that loadNativeAds starts, and
 * calls that method on the bridge when run.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.content.Context;

import com.welnefen.ads.internals.host.HostContext;

final class NativeAdsLoadTask implements Runnable{

    private final DefaultSdkBridge bridge;
    /**
     * The host context used to create the AdLoader and to post results back to the main thread.
     */
    private final HostContext threadRunner;
    private final AdRequest adRequest;
    /**
     * The caller's context, used after a successful load to look up AdNotifier.
     */
    private final Context context;

    private NativeAdsLoadTask(DefaultSdkBridge bridge, HostContext threadRunner, AdRequest adRequest, Context context) {
        this.bridge = bridge;
        this.threadRunner = threadRunner;
        this.adRequest = adRequest;
        this.context = context;
    }

    public static Runnable create(DefaultSdkBridge bridge, HostContext threadRunner, AdRequest adRequest, Context context) {
        return new NativeAdsLoadTask(bridge, threadRunner, adRequest, context);
    }

    private void execute() {
        bridge.fetchNativeAds(threadRunner, adRequest, context);
    }

    @Override
    public void run() {
        execute();
    }
}
