package com.welnefen.ads.internals.socialshare.sharetargets;

import com.welnefen.ads.internals.socialshare.ShareRequest;

/**
 * Runs performShare for one request on the new thread. That method clears the dispatcher's sharing
 * flag when done.
 */
final class ShareTask implements Runnable {

    private final ShareDispatcher activity;

    private final ShareRequest content;

    private ShareTask(ShareDispatcher activity, ShareRequest content) {
        this.activity = activity;
        this.content = content;
    }

    public static Runnable create(ShareDispatcher activity, ShareRequest content) {
        return new ShareTask(activity, content);
    }

    @Override
    public void run() {
        activity.performShare(content);
    }
}
