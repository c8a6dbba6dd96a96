package com.welnefen.ads.internals.net.model.response;

/**
 * The hotfix the detail request offers: its version, file and MD5.
 */
public class UpdateResult {
    public int version;
    public String fileUrl;
    public String md5;
}
