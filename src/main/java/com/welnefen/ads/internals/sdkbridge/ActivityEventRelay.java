/*
 * Implements ActivityListener by turning each call into a numeric invoke on a MethodProxy built
 * from a map. It uses the same ids that ActivityEventDispatcher.dispatch handles: 1 attach, 2
 * destroy, 3 start, 4 stop, 5 pause, 6 resume, 7 activity result, 8 key down and 9 back pressed.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welnefen.ads.internals.host.ActivityListener;
import com.welnefen.ads.internals.utils.MethodProxy;

import java.util.Map;

class ActivityEventRelay implements ActivityListener {

    private final MethodProxy eventHub;

    public ActivityEventRelay(Map proxyObject) {
        eventHub = new MethodProxy(proxyObject);
    }

    @Override
    public void attach(Bundle savedInstanceState, ActivityListener listener) {
        ActivityEventDispatcher dispatcher = null;
        if(listener != null) {
            dispatcher = new ActivityEventDispatcher(listener);
        }
        // A non-null listener is wrapped in a dispatcher so the other side can send events back by
        // id; a null listener is sent as null.
        eventHub.invoke(1, savedInstanceState, dispatcher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        eventHub.invoke(7, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        eventHub.invoke(9);
    }

    @Override
    public void onDestroy() {
        eventHub.invoke(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The invoke result is cast to Boolean and unboxed, so a null result throws
        // NullPointerException.
        return (Boolean) eventHub.invoke(8, keyCode, event);
    }

    @Override
    public void onPause() {
        eventHub.invoke(5);
    }

    @Override
    public void onResume() {
        eventHub.invoke(6);
    }

    @Override
    public void onStart() {
        eventHub.invoke(3);
    }

    @Override
    public void onStop() {
        eventHub.invoke(4);
    }
}
