/*
 * Wraps a PageHost so that its onHide call can be passed around and run later as a Runnable.
 */
package com.welnefen.ads.internals.landing;

final class HideTask implements Runnable {
    private final PageHost host;

    private HideTask(PageHost host) {
        this.host = host;
    }

    public static Runnable create(PageHost host) {
        return new HideTask(host);
    }

    @Override
    public void run() {
        host.onHide();
    }
}
