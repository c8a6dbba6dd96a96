/*
 * Adds ad space, OS, screen and network fields to the update request's app fields and the base
 * device fields.
 */
package com.welnefen.ads.internals.net.model;

/**
 * Everything an ad request sends.
 */
public class DeviceInfo extends UpdateRequest {
    public String adSpaceId;
    public String os;
    public String osVersion;
    public String brand;
    public String carrier;
    /**
     * Boxed types let unset screen values stay null rather than zero.
     */
    public Integer screenWidth;
    public Integer screenHeight;
    public Integer screenOrientation;
    public Float density;
    public String network;
    public String lt;
    public String lv;
    public String deviceId;
}
