package com.welnefen.ads.internals.net.model;

/**
 * The device fields that the switch config request sends; the other device requests extend it.
 */
public class ConfigRequest {
    public CommonInfo commonInfo;
    public String platform;
    public String imei;
    public String imsi;
    public String idfa;
    public String mac;
    public String androidId;
    public String model;
    public long timestamp;
}
