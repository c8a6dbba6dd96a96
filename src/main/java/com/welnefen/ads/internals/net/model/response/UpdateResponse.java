/*
 * An SDK core version number with its file URL and MD5.
 */
package com.welnefen.ads.internals.net.model.response;

public class UpdateResponse {
    public int sdkCoreVersion;
    public String fileUrl;
    public String md5;
}
