/*
 * Tracks each receiver, window view and Handler it hands out, so that onDestroy can unregister,
 * remove and purge them in one pass and then drop its own entry from HostContextRegistry. Work is
 * dispatched three ways: runOnMainThread runs inline or posts to a main-looper Handler,
 * runOnNewThread submits to a cached pool, and postToBackground uses a lazily started
 * HandlerThread. All three wrap tasks in SafeRunnable, so a throwing task is logged and does not
 * propagate. Only postToBackground is synchronized; the lists and the value map are plain
 * collections.
 */
package com.welnefen.ads.internals.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.welnefen.ads.internals.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

class HostContextImpl implements HostContext {
    /**
     * Owning registry; it supplies the locator for createService and holds the map that onDestroy
     * removes this context from.
     */
    final HostContextRegistry registry;
    private final List views;
    /**
     * Receivers registered through this object, used to reject duplicates and to unregister all of
     * them on destroy.
     */
    private final List receivers;
    private final Handler handler;
    /**
     * Handlers returned by createHandler, kept so that onDestroy can purge their pending
     * callbacks.
     */
    private final List handlers;
    private final Context appContext;
    private final ExecutorService cachedExecutor;
    private final ScheduledExecutorService scheduledExecutor;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private Map values;

    HostContextImpl(HostContextRegistry registry, Context appContext) {
        this.registry = registry;
        this.appContext = appContext;
        views = new ArrayList();
        receivers = new ArrayList();
        // Main-looper handler used by runOnMainThread when it is called off the main thread.
        handler = new Handler(Looper.getMainLooper());
        cachedExecutor = Executors.newCachedThreadPool();
        scheduledExecutor = Executors.newScheduledThreadPool(3);

        values = new HashMap();
        handlers = new ArrayList();
    }

    @Override
    public Context getContextFor(Class scope) {
        // scope is ignored; every caller gets the context given at construction.
        return this.appContext;
    }

    @Override
    public Handler createHandler(Looper looper) {
        Handler handler = new Handler(looper);
        handlers.add(handler);
        return handler;
    }

    @Override
    public Object getValue(Object key) {
        return values.get(key);
    }

    @Override
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The duplicate check uses List.contains, which relies on equals. A repeat registration
        // only logs a warning and returns without touching the system.
        if (receivers.contains(receiver)) {
            Log.w(String.format("receiver:%s already registered.", receiver.getClass().getSimpleName()));
            return;
        }

        // The receiver is registered with the system first, so if that call throws, it is not
        // recorded and onDestroy will not try to unregister it.
        appContext.registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    @Override
    public void addView(View view, WindowManager.LayoutParams params) {
        ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
        // The view is recorded only after WindowManager accepts it, so onDestroy removes only
        // views that were actually added.
        views.add(view);
    }

    @Override
    public void removeView(View view, boolean skipAnimation) {
        // The view is dropped from tracking before the WindowManager call, so it stays untracked
        // even if removal throws.
        views.remove(view);
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

        if (skipAnimation) {
            windowManager.removeViewImmediate(view);
        } else {
            windowManager.removeView(view);
        }
    }

    @Override
    public void putValue(Object key, Object value) {
        this.values.put(key, value);
    }

    @Override
    public synchronized void postToBackground(Runnable task) {
        // The background thread is created lazily on first use
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("st_bg_thread:" + appContext.hashCode());
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }

        // Tasks run one at a time, in post order, on the single background looper.
        backgroundHandler.post(new SafeRunnable(task));
    }

    @Override
    public <T> T createService(Class<T> type) {
        // The cast to T is unchecked at runtime, so a type mismatch only shows up where the caller
        // uses the result.
        return (T) registry.locator.getService(appContext, type);
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public int hashCode() {
        // Mirrors the context's hash, the same value HostContextRegistry uses as its map key.
        return appContext.hashCode();
    }

    @Override
    public void onDestroy() {
        Iterator iterator;
        // Unregisters every tracked receiver, then clears the list.
        for (iterator = receivers.iterator(); iterator.hasNext(); ) {
            appContext.unregisterReceiver((BroadcastReceiver) iterator.next());
        }
        receivers.clear();
        if (views.size() > 0) {
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

            iterator = views.iterator();
            while (iterator.hasNext()) {
                // Every tracked view is removed immediately here, whatever removeView would
                // otherwise choose.
                windowManager.removeViewImmediate((View) iterator.next());
            }
            views.clear();
        }
        // shutdown lets submitted tasks finish but accepts no new ones, so a later runOnNewThread
        // submit is rejected by the executor.
        cachedExecutor.shutdown();
        scheduledExecutor.shutdown();
        // A null token removes every pending callback and message on the main-looper handler.
        handler.removeCallbacksAndMessages(null);

        iterator = handlers.iterator();
        while (iterator.hasNext()) {
            ((Handler) iterator.next()).removeCallbacksAndMessages(null);
        }
        handlers.clear();

        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
        }
        if (backgroundThread != null) {
            // quit stops the looper without running messages still queued.
            backgroundThread.quit();
        }

        values.clear();
        // Removes the entry by the context hash, the same key getHostContext stored, so the next
        // lookup for this context builds a fresh instance.
        registry.contexts.remove(appContext.hashCode());
    }

    @Override
    public void runOnMainThread(Runnable task) {
        // On the main thread the task runs synchronously before this method returns; otherwise it
        // is queued and runs later.
        if (HostContextRegistry.isMainThread()) {
            new SafeRunnable(task).run();
        } else {
            handler.post(new SafeRunnable(task));
        }
    }

    @Override
    public void runOnNewThread(Runnable task) {
        cachedExecutor.submit(new SafeRunnable(task));
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Receivers that are not tracked are ignored, so unregistering twice is a no-op.
        if (receivers.contains(receiver)) {
            appContext.unregisterReceiver(receiver);
            receivers.remove(receiver);
        }
    }
}
