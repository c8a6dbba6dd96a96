/*
 * Runnable that checkShareTargetInstalled posts to the main thread when the RESOURCE_TYPE_ALIPAY
 * target app is missing; run() only asks the dispatcher to show that toast.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

final class AlipayNotInstalledTask implements Runnable {

    private final ShareDispatcher dispatcher;

    private AlipayNotInstalledTask(ShareDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static Runnable create(ShareDispatcher dispatcher) {
        return new AlipayNotInstalledTask(dispatcher);
    }

    @Override
    public void run() {
        dispatcher.showAlipayNotInstalled();
    }
}
