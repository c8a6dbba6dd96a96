/*
 * Takes an AdError, which holds a code and an optional message.
 */
package com.welnefen.ads.internals.utils;

public interface AdCallback {
    void onError(AdError error);
}
