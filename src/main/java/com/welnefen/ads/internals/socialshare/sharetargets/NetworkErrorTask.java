/*
 * Runnable posted to the main thread by performShare when the callback's short-link conversion
 * returns null; run() has the dispatcher show the network-error toast.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

final class NetworkErrorTask implements Runnable {

    private final ShareDispatcher dispatcher;

    private NetworkErrorTask(ShareDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static Runnable create(ShareDispatcher dispatcher) {
        return new NetworkErrorTask(dispatcher);
    }

    @Override
    public void run() {
        dispatcher.showNetworkError();
    }
}
