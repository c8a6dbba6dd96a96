/*
 * Endless spin animation that turns once around the view's own centre each second.
 */
package com.welnefen.ads.internals.landing;

import android.view.animation.RotateAnimation;

class LoadingAnimation extends RotateAnimation {
    public LoadingAnimation() {
        super(0.0f, 360.0f, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        setDuration(1000L);
        setRepeatCount(INFINITE);
    }
}
