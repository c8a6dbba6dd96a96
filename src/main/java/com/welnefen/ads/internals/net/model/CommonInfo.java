package com.welnefen.ads.internals.net.model;

/**
 * The app and SDK identity that every request carries.
 */
public class CommonInfo {
    public String appId;
    public String sdkVersion;
    public String sdkCoreVersion;
    public String sdkChannelVersion;
    public String channelId;
    public String cookieId;
    public String cookieId2;
    public Double longitude;
    public Double latitude;
}
