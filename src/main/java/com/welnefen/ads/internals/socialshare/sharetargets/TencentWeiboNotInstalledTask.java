package com.welnefen.ads.internals.socialshare.sharetargets;

/**
 * Posted to the main thread to show the Tencent-Weibo-not-installed toast for the dispatcher.
 */
final class TencentWeiboNotInstalledTask implements Runnable {

    private final ShareDispatcher activity;

    private TencentWeiboNotInstalledTask(ShareDispatcher activity) {
        this.activity = activity;
    }

    public static Runnable create(ShareDispatcher activity) {
        return new TencentWeiboNotInstalledTask(activity);
    }

    @Override
    public void run() {
        activity.showTencentWeiboNotInstalled();
    }
}
