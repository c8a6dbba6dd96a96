package com.welnefen.ads.internals.socialshare.sharetargets;

/**
 * Posted to the main thread to show the WeChat-not-installed toast for the dispatcher.
 */
final class WeixinNotInstalledTask implements Runnable {

    private final ShareDispatcher activity;

    private WeixinNotInstalledTask(ShareDispatcher activity) {
        this.activity = activity;
    }

    public static Runnable create(ShareDispatcher activity) {
        return new WeixinNotInstalledTask(activity);
    }

    @Override
    public void run() {
        activity.showWeixinNotInstalled();
    }
}
