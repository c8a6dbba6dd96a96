/*
 * Wraps a PageHost so that its onShow call can be passed around and run later as a Runnable.
 */
package com.welnefen.ads.internals.landing;

final class ShowTask implements Runnable {
    private final PageHost host;

    private ShowTask(PageHost host) {
        this.host = host;
    }

    public static Runnable create(PageHost host) {
        return new ShowTask(host);
    }

    @Override
    public void run() {
        host.onShow();
    }
}
