/*
 * Contract for a per-Context facade that hands out Android resources such as receivers, window
 * views, handlers and threads, plus a key-value store, so that onDestroy can release them
 * together.
 */
package com.welnefen.ads.internals.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

public interface HostContext {
    Context getContextFor(Class scope);

    Handler createHandler(Looper looper);

    Object getValue(Object key);

    void registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

    void addView(View view, WindowManager.LayoutParams params);

    /**
     * skipAnimation chooses immediate window removal over the normal WindowManager removal.
     */
    void removeView(View view, boolean skipAnimation);

    void putValue(Object key, Object value);

    void postToBackground(Runnable task);

    <T> T createService(Class<T> type);

    Context getContext();

    void onDestroy();

    void runOnMainThread(Runnable task);

    void runOnNewThread(Runnable task);

    void unregisterReceiver(BroadcastReceiver receiver);
}
