/*
 * Carries one ShareRequest to the worker thread. onShare hands it to the callback's
 * runOnNewThread, and run() calls performShare, which clears the dispatcher's busy flag when done.
 */
package com.welnefen.ads.internals.socialshare.sharetargets;

import com.welnefen.ads.internals.socialshare.ShareRequest;

final class ShareTask implements Runnable {

    private final ShareDispatcher dispatcher;

    private final ShareRequest content;

    private ShareTask(ShareDispatcher dispatcher, ShareRequest content) {
        this.dispatcher = dispatcher;
        this.content = content;
    }

    public static Runnable create(ShareDispatcher dispatcher, ShareRequest content) {
        return new ShareTask(dispatcher, content);
    }

    @Override
    public void run() {
        dispatcher.performShare(content);
    }
}
