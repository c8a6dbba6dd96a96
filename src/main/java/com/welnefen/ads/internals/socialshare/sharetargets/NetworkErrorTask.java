package com.welnefen.ads.internals.socialshare.sharetargets;

/**
 * Posted to the main thread to show the network-error toast after URL shortening fails.
 */
final class NetworkErrorTask implements Runnable {

    private final ShareDispatcher activity;

    private NetworkErrorTask(ShareDispatcher activity) {
        this.activity = activity;
    }

    public static Runnable create(ShareDispatcher activity) {
        return new NetworkErrorTask(activity);
    }

    @Override
    public void run() {
        activity.showNetworkError();
    }
}
