/*
 * Shows the landing page as a full-screen translucent application window that dims what is behind
 * it, for use without an activity. setIntent must be called before create, because getIntent
 * supplies the data create reads. Closing removes the view from the window.
 */
package com.welnefen.ads.internals.landing;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;

@SuppressWarnings("unused")
public class OverlayPage extends PageBase {
    private Intent intent;

    @Override
    public void attachView() {
        // This runs after the base class has turned key handling off, so here the view handles
        // keys itself.
        pageView.setHandleKeyEvent(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT
        );
        service.addView(pageView, lp);
    }

    @Override
    public void afterCreate() {
        shareBridge.onCreate(null, null);
    }

    @Override
    protected Intent getIntent() {
        return intent;
    }

    @Override
    public void onClose() {
        service.removeView(pageView, false);
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
