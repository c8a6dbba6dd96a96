package com.welnefen.ads.internals.socialshare.sharetargets;

/**
 * Posted to the main thread to show the QQ-not-installed toast for the dispatcher.
 */
final class QqNotInstalledTask implements Runnable {

    private final ShareDispatcher activity;

    private QqNotInstalledTask(ShareDispatcher activity) {
        this.activity = activity;
    }

    public static Runnable create(ShareDispatcher activity) {
        return new QqNotInstalledTask(activity);
    }

    @Override
    public void run() {
        activity.showQqNotInstalled();
    }
}
