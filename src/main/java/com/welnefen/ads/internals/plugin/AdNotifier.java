/*
 * Broadcasts an ad close as an Intent through the Context of the HostContext that
 * setContextService supplies. That setter must run before notifyClose, or the broadcast throws
 * NullPointerException.
 */
package com.welnefen.ads.internals.plugin;

import android.content.Intent;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;

public class AdNotifier implements AdListener {
    private HostContext service;

    /**
     * Broadcasts AD_CLOSE with the ad space id.
     */
    public void notifyClose(String adSpaceId) {
        Intent intent = new Intent("com.welnefen.ads.internals.adactions.ad.AD_CLOSE");
        intent.putExtra("adSpaceId", adSpaceId);
        // The broadcast has no target, so any receiver registered for this action gets it.
        service.getContext().sendBroadcast(intent);
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
