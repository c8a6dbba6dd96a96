/*
 * Runnable posted to the main thread by shareToAlipay when isAlipayVersionSupported returns false;
 * run() has the dispatcher show the unsupported-version toast before the share aborts.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

final class AlipayVersionTask implements Runnable {

    private final ShareDispatcher dispatcher;

    private AlipayVersionTask(ShareDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static Runnable create(ShareDispatcher dispatcher) {
        return new AlipayVersionTask(dispatcher);
    }

    @Override
    public void run() {
        dispatcher.showAlipayVersionUnsupported();
    }
}
