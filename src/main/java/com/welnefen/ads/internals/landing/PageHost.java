/*
 * Callbacks that let the page view show, hide and report readiness to its host, and reach the ad
 * data and share bridge.
 */
package com.welnefen.ads.internals.landing;

import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.socialshare.ShareActivityBridge;

public interface PageHost {
    void onShow();

    void onHide();

    AdCreationData getAdCreationData();

    ShareActivityBridge getShareActivityBridge();

    void onReady();
}
