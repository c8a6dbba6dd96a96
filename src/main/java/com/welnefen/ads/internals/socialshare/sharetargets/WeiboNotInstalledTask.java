package com.welnefen.ads.internals.socialshare.sharetargets;

/**
 * Posted to the main thread to show the Weibo-not-installed toast for the dispatcher.
 */
final class WeiboNotInstalledTask implements Runnable {

    private final ShareDispatcher activity;

    private WeiboNotInstalledTask(ShareDispatcher activity) {
        this.activity = activity;
    }

    public static Runnable create(ShareDispatcher activity) {
        return new WeiboNotInstalledTask(activity);
    }

    @Override
    public void run() {
        activity.showWeiboNotInstalled();
    }
}
