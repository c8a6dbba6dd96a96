package com.welnefen.ads.internals.socialshare.sharetargets;

/**
 * Posted to the main thread to show the Alipay-version-unsupported toast for the dispatcher.
 */
final class AlipayVersionTask implements Runnable {

    private final ShareDispatcher activity;

    private AlipayVersionTask(ShareDispatcher activity) {
        this.activity = activity;
    }

    public static Runnable create(ShareDispatcher activity) {
        return new AlipayVersionTask(activity);
    }

    @Override
    public void run() {
        activity.showAlipayVersionUnsupported();
    }
}
