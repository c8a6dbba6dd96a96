/*
 * Carries a request and its wrapped ads to the main thread, where run calls
 * DefaultSdkBridge.notifyNativeAds so the listener gets code 200 and the list.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.List;

final class NativeAdsSuccessTask implements Runnable{

    private final AdRequest adRequest;
    private final List nativeAds;

    private NativeAdsSuccessTask(AdRequest adRequest, List nativeAds) {
        this.adRequest = adRequest;
        this.nativeAds = nativeAds;
    }

    public static Runnable create(AdRequest adRequest, List nativeAds) {
        return new NativeAdsSuccessTask(adRequest, nativeAds);
    }

    private void execute() {
        DefaultSdkBridge.notifyNativeAds(adRequest, nativeAds);
    }

    @Override
    public void run() {
        execute();
    }
}
