/*
 * Runnable posted to the main thread when com.tencent.mobileqq is missing for either QQ share
 * type; run() has the dispatcher show the not-installed toast.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

final class QqNotInstalledTask implements Runnable {

    private final ShareDispatcher dispatcher;

    private QqNotInstalledTask(ShareDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static Runnable create(ShareDispatcher dispatcher) {
        return new QqNotInstalledTask(dispatcher);
    }

    @Override
    public void run() {
        dispatcher.showQqNotInstalled();
    }
}
