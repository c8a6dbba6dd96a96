/*
 * Receives the landing page's request to close, from its close button or back key.
 */
package com.welnefen.ads.internals.landing;

public interface CloseListener {
    void onClose();
}
