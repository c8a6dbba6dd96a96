/*
 * Runnable posted to the main thread by performShare for any failure other than
 * SocialShareException; run() has the dispatcher show the generic retry toast.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

final class ShareFailedTask implements Runnable {

    private final ShareDispatcher dispatcher;

    private ShareFailedTask(ShareDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static Runnable create(ShareDispatcher dispatcher) {
        return new ShareFailedTask(dispatcher);
    }

    @Override
    public void run() {
        dispatcher.showShareFailed();
    }
}
