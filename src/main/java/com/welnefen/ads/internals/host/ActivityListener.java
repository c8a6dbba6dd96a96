/*
 * Receives a host activity's lifecycle events, one method for each. attach takes the saved
 * instance state and another ActivityListener, and onKeyDown is the only method that returns a
 * value.
 */
package com.welnefen.ads.internals.host;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The lifecycle of a host activity, as ActivityEventDispatcher forwards it.
 */
public interface ActivityListener {
    void attach(Bundle savedInstanceState, ActivityListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
