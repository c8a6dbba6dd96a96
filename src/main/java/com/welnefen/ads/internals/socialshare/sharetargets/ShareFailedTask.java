package com.welnefen.ads.internals.socialshare.sharetargets;

/**
 * Posted to the main thread to show the generic share-failed toast for unexpected errors.
 */
final class ShareFailedTask implements Runnable {

    private final ShareDispatcher activity;

    private ShareFailedTask(ShareDispatcher activity) {
        this.activity = activity;
    }

    public static Runnable create(ShareDispatcher activity) {
        return new ShareFailedTask(activity);
    }

    @Override
    public void run() {
        activity.showShareFailed();
    }
}
