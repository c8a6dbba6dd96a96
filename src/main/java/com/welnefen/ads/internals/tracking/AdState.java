/*
 * Keeps the AdCreationData of one ad and sends share reports built from its ads id and the given
 * request and share ids through AdApi, which it finds in the HostContext. setContextService must
 * be called before recordShare.
 */
package com.welnefen.ads.internals.tracking;

import com.welnefen.ads.internals.host.AdListener;
import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.net.api.AdApi;
import com.welnefen.ads.internals.net.model.EventReport;
import com.welnefen.ads.internals.utils.Log;

/**
 * Reports what happens to one ad's landing page.
 */
public class AdState implements AdListener {
    private HostContext service;
    /**
     * Stays null until setAdCreationData is called; recordShare then sends a null adSpaceId.
     */
    private AdCreationData adCreationData;

    public void setAdCreationData(AdCreationData adCreationData) {
        this.adCreationData = adCreationData;
    }

    /**
     * Sends the share report on the calling thread; a failed report is only logged.
     */
    public void recordShare(String requestId, String shareId) {
        EventReport report = new EventReport();
        report.event = "share";
        report.adSpaceId = adCreationData == null ? null : adCreationData.adsId;
        report.requestId = requestId;
        report.shareId = shareId;
        // Throwable is caught so a failed report never reaches the caller.
        try {
            service.createService(AdApi.class).reportEvent(report);
        } catch (Throwable e) {
            Log.error("share report error.", e);
        }
    }

    @Override
    public void setContextService(HostContext service) {
        this.service = service;
    }
}
