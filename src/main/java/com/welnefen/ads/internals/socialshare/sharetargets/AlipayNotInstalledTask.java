package com.welnefen.ads.internals.socialshare.sharetargets;

/**
 * Posted to the main thread to show the Alipay-not-installed toast for the dispatcher.
 */
final class AlipayNotInstalledTask implements Runnable {

    private final ShareDispatcher activity;

    private AlipayNotInstalledTask(ShareDispatcher activity) {
        this.activity = activity;
    }

    public static Runnable create(ShareDispatcher activity) {
        return new AlipayNotInstalledTask(activity);
    }

    @Override
    public void run() {
        activity.showAlipayNotInstalled();
    }
}
