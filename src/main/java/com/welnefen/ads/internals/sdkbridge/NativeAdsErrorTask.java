/*
 * Carries a failed request and its exception to the main thread, where run calls
 * DefaultSdkBridge.notifyError to send code 201 to the request's listener.
 */
package com.welnefen.ads.internals.sdkbridge;

final class NativeAdsErrorTask implements Runnable{

    private final AdRequest adRequest;
    private final Exception error;

    private NativeAdsErrorTask(AdRequest adRequest, Exception error) {
        this.adRequest = adRequest;
        this.error = error;
    }

    public static Runnable create(AdRequest adRequest, Exception error) {
        return new NativeAdsErrorTask(adRequest, error);
    }

    private void execute() {
        DefaultSdkBridge.notifyError(adRequest, error);
    }

    @Override
    public void run() {
        execute();
    }
}
