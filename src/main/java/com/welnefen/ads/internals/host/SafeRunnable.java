/*
 * Wraps a Runnable so that any Throwable, errors included, is logged with the current thread id
 * and swallowed instead of escaping to the thread, pool or looper that runs it.
 */
package com.welnefen.ads.internals.host;

import com.welnefen.ads.internals.utils.Log;

public class SafeRunnable implements Runnable {
    private final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable e) {
            Log.e(String.format("run error in thread:%s", Thread.currentThread().getId()), e);
        }
    }
}
