/*
 * Routes Activity lifecycle events to a wrapped ActivityListener, given either as a numeric action
 * id with a positional argument list or as direct ActivityListener calls that forward one for one.
 * The ids 1 to 9 match the ids that ActivityEventRelay sends. A dispatcher on one side and a relay
 * on the other therefore form a two-way channel: attach hands the listener a relay for calling
 * back, and ActivityEventRelay.attach wraps the listener it receives in a new dispatcher.
 */
package com.welnefen.ads.internals.sdkbridge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welnefen.ads.internals.host.ActivityListener;
import com.welnefen.ads.internals.utils.ArgumentList;
import com.welnefen.ads.internals.utils.BaseController;
import com.welnefen.ads.internals.utils.Log;

import java.util.Map;

/*
 * Activity生命周期回调的dispatcher
 */
class ActivityEventDispatcher extends BaseController implements ActivityListener {

    /**
     * Receives every event; it is set once in the constructor and never replaced.
     */
    private final ActivityListener listener;

    ActivityEventDispatcher(ActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public Object dispatch(int actionId, ArgumentList argumentList) {
        // Id 8 is the only case whose result is returned, and every other id, known or not, yields
        // null. Arguments are read by position and cast, so a value of the wrong type raises
        // ClassCastException, and a null Integer fails when it is unboxed.
        switch (actionId) {
            case 1:
                // The incoming map is wrapped in a relay so the listener can call back over the
                // same map-based channel; a null map stays null, as the relay sends it.
                Map relayed = (Map) argumentList.get(1);
                attach((Bundle) argumentList.get(0) ,
                        relayed == null ? null : new ActivityEventRelay(relayed));
                break;

            case 2:
                onDestroy();
                break;

            case 3:
                onStart();
                break;

            case 4:
                onStop();
                break;

            case 5:
                onPause();
                break;

            case 6:
                onResume();
                break;

            case 7:
                listener.onActivityResult((Integer) argumentList.get(0),(Integer) argumentList.get(1),(Intent) argumentList.get(2));
                break;

            case 8:
                return onKeyDown((Integer) argumentList.get(0),(KeyEvent) argumentList.get(1));

            case 9:
                onBackPressed();
                break;

            default:
                // Unknown ids are logged with a fresh Throwable for its stack trace and otherwise
                // ignored.
                Log.debug("unknown funcId:" + actionId, new Throwable());
        }
        return null;
    }


    @Override
    public void attach(Bundle savedInstanceState, ActivityListener listener) {
        // this.listener is the wrapped field, while the parameter is the callback passed through;
        // when this comes from dispatch case 1, that callback is a relay or null.
        this.listener.attach(savedInstanceState , listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        listener.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        listener.onBackPressed();
    }

    @Override
    public void onDestroy() {
        listener.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return listener.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        listener.onPause();
    }

    @Override
    public void onResume() {
        listener.onResume();
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onStop() {
        listener.onStop();
    }
}
