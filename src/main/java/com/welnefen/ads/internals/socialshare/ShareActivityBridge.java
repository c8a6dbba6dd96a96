package com.welnefen.ads.internals.socialshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welnefen.ads.internals.host.ActivityListener;

/**
 * The share side of a landing page: it follows the page's lifecycle and runs its shares.
 */
public interface ShareActivityBridge {
    void onCreate(Bundle savedInstanceState, ActivityListener host);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onBackPressed();

    void onShare(ShareRequest request);
}
