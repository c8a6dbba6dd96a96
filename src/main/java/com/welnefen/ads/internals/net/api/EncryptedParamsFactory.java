/*
 * Creates EncryptedParams, so requests can get one through the host's service lookup.
 */
package com.welnefen.ads.internals.net.api;

public class EncryptedParamsFactory {
    public EncryptedParams createParams(String url, String paramName, String key) {
        return new EncryptedParams(url, paramName, key);
    }
}
