/*
 * Collects the fields of one error report through chained setters, then hands it to
 * AdApi.reportEvent on a new thread from the host context. The builder owns a single EventReport,
 * so each setter call overwrites the field it sets and reusing one builder mixes reports.
 */
package com.welnefen.ads.internals.logging;

import com.welnefen.ads.internals.host.HostContext;
import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.net.api.AdApi;
import com.welnefen.ads.internals.net.model.EventReport;
import com.welnefen.ads.internals.utils.Log;

/**
 * Builds an error report and sends it off the main thread; report never throws.
 */
public class LogErrorBuilder {
    private final EventReport report = new EventReport();

    public LogErrorBuilder setMessage(String message) {
        report.message = message;
        return this;
    }

    public LogErrorBuilder setThrowable(Throwable throwable) {
        // The whole stack trace with causes becomes one string, sent later as the stack parameter.
        report.stack = android.util.Log.getStackTraceString(throwable);
        return this;
    }

    public LogErrorBuilder setErrorType(int errorType) {
        report.errorType = errorType;
        return this;
    }

    public LogErrorBuilder setCreationData(AdCreationData creationData) {
        // A null creationData clears adSpaceId rather than throwing.
        report.adSpaceId = creationData == null ? null : creationData.adsId;
        return this;
    }

    public LogErrorBuilder setRequestId(String requestId) {
        report.requestId = requestId;
        return this;
    }

    public void report(final HostContext service) {
        // The event is forced to "error" at send time, whatever the report held before.
        report.event = "error";
        try {
            // Lookup and scheduling are inside the try, so their failures are only logged; an
            // exception thrown later by reportEvent on the new thread is outside this try.
            final AdApi adApi = service.createService(AdApi.class);
            service.runOnNewThread(() -> adApi.reportEvent(report));
        } catch (Throwable e) {
            Log.error("report error failed.", e);
        }
    }
}
