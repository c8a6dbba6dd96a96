/*
 * Runnable posted to the main thread when com.tencent.WBlog is missing for
 * RESOURCE_TYPE_TENCENT_WEIBO; run() has the dispatcher show the not-installed toast.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

final class TencentWeiboNotInstalledTask implements Runnable {

    private final ShareDispatcher dispatcher;

    private TencentWeiboNotInstalledTask(ShareDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static Runnable create(ShareDispatcher dispatcher) {
        return new TencentWeiboNotInstalledTask(dispatcher);
    }

    @Override
    public void run() {
        dispatcher.showTencentWeiboNotInstalled();
    }
}
