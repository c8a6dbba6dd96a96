/*
 * Runnable posted to the main thread when com.sina.weibo is missing for RESOURCE_TYPE_SINA_WEIBO;
 * run() has the dispatcher show the not-installed toast.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

final class WeiboNotInstalledTask implements Runnable {

    private final ShareDispatcher dispatcher;

    private WeiboNotInstalledTask(ShareDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static Runnable create(ShareDispatcher dispatcher) {
        return new WeiboNotInstalledTask(dispatcher);
    }

    @Override
    public void run() {
        dispatcher.showWeiboNotInstalled();
    }
}
