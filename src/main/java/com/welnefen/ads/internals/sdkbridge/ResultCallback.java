/*
 * Receives the result of one call as a raw Map.
 */
package com.welnefen.ads.internals.sdkbridge;

import java.util.Map;

public interface ResultCallback {
    void onResult(Map result);
}
