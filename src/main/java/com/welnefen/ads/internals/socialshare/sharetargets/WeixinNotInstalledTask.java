/*
 * Runnable posted to the main thread when com.tencent.mm is missing for either the friend or the
 * timeline share; run() has the dispatcher show the not-installed toast.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

final class WeixinNotInstalledTask implements Runnable {

    private final ShareDispatcher dispatcher;

    private WeixinNotInstalledTask(ShareDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static Runnable create(ShareDispatcher dispatcher) {
        return new WeixinNotInstalledTask(dispatcher);
    }

    @Override
    public void run() {
        dispatcher.showWeixinNotInstalled();
    }
}
